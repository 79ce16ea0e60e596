/*
 * Attachment for the SnapChat type, built on the SDK's FileAttachment, so its path, md5, url and
 * size fields come from that base. load fills them from the envelope data, and toJson writes them
 * back through CustomAttachParser.packData under the SnapChat code. The nested StickerAttachment
 * is a separate CustomAttachment that holds a catalog and a chartlet name.
 */
package com.jm.jie.Tools.extension;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.common.util.file.FileUtil;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;

public class SnapChatAttachment extends FileAttachment {

    private static final String KEY_PATH = "path";
    private static final String KEY_MD5 = "md5";
    private static final String KEY_URL = "url";
    private static final String KEY_SIZE = "size";

    public SnapChatAttachment() {
    }

    /**
     * Used by CustomAttachParser.parse; a null object throws in load, which parse catches and
     * turns into null.
     */
    public SnapChatAttachment(JSONObject fromJsonObject) {
        load(fromJsonObject);
    }

    @Override
    public String toJson(boolean send) {
        JSONObject object = new JSONObject();

        try {
            // The local path is written only when not sending, so a sent message carries md5, url
            // and size but never the sender's file path.
            if (!send && !TextUtils.isEmpty(path)) {
                object.put(KEY_PATH, path);
            }

            if (!TextUtils.isEmpty(md5)) {
                object.put(KEY_MD5, md5);
            }

            object.put(KEY_URL, url);
            object.put(KEY_SIZE, size);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return CustomAttachParser.packData(CustomAttachmentType.SnapChat, object);
    }

    private void load(JSONObject object) {
        path = object.getString(KEY_PATH);
        md5 = object.getString(KEY_MD5);
        url = object.getString(KEY_URL);
        // A missing size becomes 0; a missing path, md5 or url becomes null.
        size = object.containsKey(KEY_SIZE) ? object.getLong(KEY_SIZE) : 0;
    }

    /**
     * 贴图消息
     *
     */
    public static class StickerAttachment extends CustomAttachment {
        private final String KEY_CATALOG = "catalog";
        private final String KEY_CHARTLET = "chartlet";

        private String catalog;
        private String chartlet;

        public StickerAttachment() {
            super(CustomAttachmentType.Sticker);
        }

        public StickerAttachment(String catalog, String chartlet) {
            this();
            this.catalog = catalog;
            // chartlet is stored as returned by FileUtil.getFileNameNoEx.
            this.chartlet = FileUtil.getFileNameNoEx(chartlet);
        }

        @Override
        protected void parseData(JSONObject data) {
            // Absent keys leave the fields null; packData writes them back under the same two
            // keys.
            catalog = data.getString(KEY_CATALOG);
            chartlet = data.getString(KEY_CHARTLET);
        }

        @Override
        protected JSONObject packData() {
            JSONObject data = new JSONObject();
            data.put(KEY_CATALOG, catalog);
            data.put(KEY_CHARTLET, chartlet);
            return data;
        }

        public String getCatalog() {
            return catalog;
        }

        public String getChartlet() {
            return chartlet;
        }
    }

}
