/*
 * Builds a single-button alert on top of the inherited context, display and dialog fields.
 * builder() inflates the layout into a new Dialog, setContent fills in the title, message and
 * button text, and show() displays it. builder() must run first, because setContent and show use
 * the views and the Dialog it creates.
 */
package com.synerel.housekeeper.ymtx.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.synerel.housekeeper.ymtx.R;

public class OneButtonAlertDialog extends AlertDialog {
    private Button mButton;
    private View.OnClickListener clickListener;
    private TextView mTvTitle, mTvContent;

    public OneButtonAlertDialog(Context context) {
        super(context);
    }

    @Override
    public OneButtonAlertDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_onebutton_alertdialog, null);

        // 获取自定义Dialog布局中的控件
        mTvTitle = (TextView) view.findViewById(R.id.tv_onebutton_title);
        mTvContent = (TextView) view.findViewById(R.id.tv_onebutton_content);
        mButton = (Button) view.findViewById(R.id.btn_enter);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        // The inflated view is then set to 85% of display's width (for example, 720 px gives 612
        // px), and its height follows the content.
        dialog.setContentView(view);

        // 调整dialog背景大小
        view.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));

        return this;
    }

    /**
     * 设置Dialog内容
     */
    public AlertDialog setContent(String title, String content, String buttonText) {
        // 设置标题
        if (title == null) {
            // Each null argument clears its text rather than leaving the layout's default text in
            // place.
            mTvTitle.setText("");
        } else {
            mTvTitle.setText(title);
        }

        if (content == null) {
            mTvContent.setText("");
        } else {
            // Only the message is parsed as HTML, so its tags render as formatting; the title and
            // button text appear exactly as given.
            mTvContent.setText(Html.fromHtml(content));
        }

        // 设置按钮文字
        if (buttonText == null) {
            mButton.setText("");
        } else {
            mButton.setText(buttonText);
        }

        // 设置点击事件
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the caller's listener runs. clickListener is read at
                // click time, so setPositiveButton works whether it is called before or after
                // setContent.
                dialog.dismiss();
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });

        return this;
    }

    /**
     * 设置点击事件
     */
    public void setPositiveButton(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void show() {
        dialog.show();
    }
}
