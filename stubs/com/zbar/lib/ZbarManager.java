// Stand-in for the native ZBar decoder (native library not available here): "reads" the text of the setting crm.zbar.text from any frame; without it nothing is found.
package com.zbar.lib;

public class ZbarManager {
    public static final String SETTING = "crm.zbar.text";

    /**
     * @param scanType the symbology asked for (1 bar code, 2 QR code); the stand-in reads either
     * @return the decoded text, or null when the frame holds no code
     */
    public String decode(byte[] data, int width, int height, boolean isCrop, int x, int y, int cropWidth, int cropHeight,
                         int scanType) {
        // The frame bytes, sizes, crop and scan type are all ignored here, unlike the native
        // decoder, which scans the image it is given.
        String text = System.getProperty(SETTING);
        return text == null || text.isEmpty() ? null : text;
    }
}
