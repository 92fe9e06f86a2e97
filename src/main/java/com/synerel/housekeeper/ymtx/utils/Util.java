package com.synerel.housekeeper.ymtx.utils;

import java.util.Random;

public class Util {

    /**
     * length 位随机数字（游客 id 用）
     */
    public static String randomDigits(int length) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }
}
