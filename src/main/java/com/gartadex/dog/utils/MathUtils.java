package com.gartadex.dog.utils;

import android.content.Context;
import android.text.TextUtils;

import com.gartadex.lib_base.utils.SPUtil;

import java.util.UUID;

public class MathUtils {

    /**
     * A random id made on first use and kept, so it stays the same for this install.
     */
    public static String getBlueId(Context context) {
        String blueId = SPUtil.getString(context, "blue", "blue_key");
        if (TextUtils.isEmpty(blueId)) {
            blueId = UUID.randomUUID().toString();
            SPUtil.save(context, "blue", "blue_key", blueId);
        }
        return blueId;
    }
}
