/*
 * Reads a file from the app's assets and returns its whole content as a single String. The
 * AssetManager comes from the application context that MyApplication exposes. readAssetString
 * copies raw bytes and decodes them with the platform default charset, so line breaks are kept.
 * readAssetText reads line by line and joins the lines with nothing between them. Both methods
 * catch errors, print the stack trace and return a string instead of throwing. Their finally
 * blocks close whatever streams were opened, even when opening or reading fails.
 */
package unnamed;

import android.content.res.AssetManager;

import com.galmevex.app.MyApplication;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetReader {
    public AssetReader() {
    }

    /**
     * Copies the asset into an in-memory buffer and converts it to text only at the end. An asset
     * that cannot be opened leaves output null.
     */
    public static String readAssetString(String fileName) {
        AssetManager assets = MyApplication.Companion.getAppContext().getAssets();
        InputStream input = null;
        ByteArrayOutputStream output = null;

        try {
            input = assets.open(fileName);
            output = new ByteArrayOutputStream();
            // The 1024-byte buffer only sets the chunk size. The content can be any length, since
            // the output stream grows as needed.
            byte[] buffer = new byte[1024];

            int read;
            // read returns -1 at end of stream. Only the first read bytes of the buffer are
            // written, so a final partial chunk of, say, 300 bytes adds exactly 300 bytes and no
            // stale data from the previous chunk.
            while((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }

            output.close();
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if(output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Whatever was read so far is returned; nothing when the asset could not be opened
        return output != null ? output.toString() : "";
    }

    /**
     * Returns "" both for an empty asset and for any failure. Text already read before an error is
     * discarded.
     */
    public static String readAssetText(String fileName) {
        AssetManager assets = MyApplication.Companion.getAppContext().getAssets();
        InputStream input = null;
        InputStreamReader streamReader = null;
        BufferedReader reader = null;
        String text = "";

        try {
            input = assets.open(fileName);
            streamReader = new InputStreamReader(input);
            reader = new BufferedReader(streamReader);

            String line;
            while((line = reader.readLine()) != null) {
                // Line terminators are dropped, so an asset with lines "ab" and "cd" yields
                // "abcd".
                text = text + line;
            }

            input.close();
            reader.close();
            streamReader.close();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if(input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if(reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if(streamReader != null) {
                try {
                    streamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return text;
    }
}
