package com.synerel.housekeeper.ymtx.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.synerel.housekeeper.ymtx.utils.ToastUtil;

/**
 * 扫描二维码：由相机拍一张照片，用 zxing 解出其中的二维码，放在 qr_scan_result 里返回。
 * 相机是拿不到的设备，这里的替身就是 Android 的拍照 Intent（MediaStore.ACTION_IMAGE_CAPTURE）：谁应答它，谁交来照片。
 */
public class CaptureActivity extends Activity {
    private static final int REQUEST_PHOTO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_PHOTO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PHOTO && resultCode == RESULT_OK && data != null) {
            String result = decode(data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data"));
            if (result != null) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("qr_scan_result", result);
                setResult(RESULT_OK, resultIntent);
            } else {
                ToastUtil.showShort(this, "未识别到二维码");
            }
        }
        finish();
    }

    /**
     * 解码图片中的二维码
     *
     * @return 二维码内容，没有照片或照片里没有二维码时为 null
     */
    private String decode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
