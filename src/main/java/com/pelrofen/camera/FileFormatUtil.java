/*
 * Checks the first bytes of a content URI against the JPEG and PNG file signatures.
 */
package com.pelrofen.camera;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Tells whether a picked image can be recognised, from the first bytes of its content.
 */
public class FileFormatUtil
{
    /**
     * @return 1 for a JPEG or PNG image, 0 for any other content, -1 when it cannot be read
     */
    public static int isSupportedFile(Context context, Uri uri)
    {
        byte[] head = new byte[4];
        int read = 0;
        try (InputStream in = context.getContentResolver().openInputStream(uri))
        {
            if (in == null)
                return -1;
            // Reads until four bytes are held or the stream ends, because one read call may return
            // fewer bytes than asked.
            for (int n; read < head.length && (n = in.read(head, read, head.length - read)) > 0; )
                read += n;
        }
        catch (IOException | SecurityException e)
        {
            return -1;
        }
        // JPEG needs only the two bytes FF D8, while PNG needs all four of its signature bytes, so
        // a 3-byte stream is never PNG.
        boolean jpeg = read >= 2 && (head[0] & 0xff) == 0xff && (head[1] & 0xff) == 0xd8;
        boolean png = read == 4 && (head[0] & 0xff) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G';
        return jpeg || png ? 1 : 0;
    }
}
