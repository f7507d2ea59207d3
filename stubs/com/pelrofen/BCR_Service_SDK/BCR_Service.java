// Stand-in for the business-card recogniser SDK (a recognition service/device not available here): "recognises" the card given in the setting crm.bcr.card, e.g. "0=Name;6=13800000000;7=a@b.com;10=Company;Street=..." (a field type number or a label, then its text).
package com.pelrofen.BCR_Service_SDK;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class BCR_Service {
    public static final String SETTING = "crm.bcr.card";

    public static final int ERROR_NETWORK = 1;
    public static final int ERROR_NETWORK_TIMEOUT = 2;
    public static final int ERROR_IO_EXCEPTION = 3;
    public static final int ERROR_NOT_JEPG = 4;
    private static final int ERROR_NOT_RECOGNIZED = 5;

    private static boolean enableLog;

    private BCR_Service() {
    }

    public static void setEnableLog(boolean enable) {
        enableLog = enable;
    }

    /**
     * Keeps the image as the card's enhanced picture and answers with the fields of the setting.
     * The account arguments, language and crop flag are accepted and not checked.
     */
    public static ResultCard recognizeCard(Context context, String userName, String password, String company, byte[] jpegData,
                                           int lang, boolean needReturn, boolean posBaseCropped) {
        if (jpegData == null) {
            return new ResultCard(ERROR_IO_EXCEPTION, null, null);
        }
        if (jpegData.length < 3 || (jpegData[0] & 0xff) != 0xff || (jpegData[1] & 0xff) != 0xd8) {
            return new ResultCard(ERROR_NOT_JEPG, null, null);
        }
        File image = new File(context.getCacheDir(), "bcr_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(jpegData);
        } catch (IOException e) {
            return new ResultCard(ERROR_IO_EXCEPTION, null, null);
        }
        List<CardItem> items = new ArrayList<>();
        String setting = System.getProperty(SETTING, "");
        for (String field : setting.split(";")) {
            int eq = field.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String key = field.substring(0, eq).trim();
            String text = field.substring(eq + 1).trim();
            if (key.matches("\\d+")) {
                items.add(new CardItem(Integer.parseInt(key), "", text));
            } else {
                items.add(new CardItem(-1, key, text));
            }
        }
        if (enableLog) {
            Log.i("BCR_Service", "recognised " + items.size() + " fields from " + SETTING);
        }
        return items.isEmpty() ? new ResultCard(ERROR_NOT_RECOGNIZED, null, null)
                : new ResultCard(0, image.getAbsolutePath(), items);
    }

    /** The file's bytes, or null when it cannot be read. */
    public static byte[] convertImageFile2Bytes(String path) {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    public static class CardItem implements Serializable {
        private final int type;
        private final String label;
        private final String data;

        public CardItem(int type, String label, String data) {
            this.type = type;
            this.label = label;
            this.data = data;
        }

        public int getType() {
            return type;
        }

        public String getLabel() {
            return label;
        }

        public String getData() {
            return data;
        }
    }

    public static class ResultCard implements Serializable {
        private final int errorCode;
        private final String enhancedBitmapPath;
        private final List<CardItem> cardItems;

        public ResultCard(int errorCode, String enhancedBitmapPath, List<CardItem> cardItems) {
            this.errorCode = errorCode;
            this.enhancedBitmapPath = enhancedBitmapPath;
            this.cardItems = cardItems;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getEnhancedBitmapPath() {
            return enhancedBitmapPath;
        }

        public List<CardItem> getCardItems() {
            return cardItems;
        }

        /** The recognised fields as text; empty for a failed recognition. */
        @Override
        public String toString() {
            if (errorCode != 0) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (CardItem item : cardItems) {
                sb.append(item.type).append(' ').append(item.label).append(": ").append(item.data).append('\n');
            }
            return sb.toString();
        }
    }
}
