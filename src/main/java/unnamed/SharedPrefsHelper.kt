/*
 * Reads private SharedPreferences files, either as a map of every entry or as one value stored as
 * Base64 text and turned back into an object by Java deserialization. readSerializedObject
 * reverses Base64 encoding of serialized bytes, so the stored value must have been written that
 * way.
 */
package unnamed

import android.content.Context
import android.util.Base64

import java.io.ByteArrayInputStream
import java.io.ObjectInputStream

class SharedPrefsHelper {
    companion object {
        fun getAllPrefs(fileName: String, context: Context): Map<String, *> {
            val sharedPreferences = context
                .getSharedPreferences(fileName, Context.MODE_PRIVATE)
            return sharedPreferences.all
        }
        private val PREFS_FILE_NAME = "kotlin_mvp_file";

        fun readSerializedObject( fileName:String,context:Context,key: String): Any? {
            val sharedPreferences = context
                .getSharedPreferences(fileName, Context.MODE_PRIVATE)
            // A missing key returns the "" default, so missing and empty entries both end in null.
            try { val productBase64: String? = sharedPreferences.getString(key, "");
                if (productBase64 == "" || productBase64 == null) {
                    return null;
                };
                val bytes = productBase64.toByteArray();
                // Base64-decodes the text and reads a single object from the bytes with Java
                // serialization.
                val bis =  ByteArrayInputStream(Base64.decode(bytes, Base64.DEFAULT));
                val ois =  ObjectInputStream(bis);
                val ret = ois.readObject();
                bis.close()
                ois.close()
                return  ret;
            } catch ( e: Exception) {
                e.printStackTrace();

            }
            return null;

        }
    }
}
