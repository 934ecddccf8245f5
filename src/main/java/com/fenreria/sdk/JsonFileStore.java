/*
 * Persists objects as JSON text in the app's private files directory using Gson. saveObject
 * serializes with lower-case-with-underscores field naming and writes the text; loadObject reads
 * it back and parses it with the same policy, so keys match both ways. Failures come back as null
 * or are only logged or printed, never thrown to the caller.
 */
package com.fenreria.sdk;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class JsonFileStore {

    /**
     * Returns null for a null context, a file that is missing or cannot be read, or JSON that
     * cannot be parsed.
     */
    public static <T> T loadObject(Context context, String filename, Class<T> classOfT) {
        if (context == null) {
            return null;
        }
        String json = readFileText(context, filename);
        if (json == null) {
            return null;
        }
        // Must match the policy in saveObject; for example, a field userName is read from the key
        // "user_name".
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        try {
            return gson.fromJson(json, classOfT);
        } catch (JsonSyntaxException e) {
            // ignore
        }
        return null;
    }

    /**
     * Lines are joined without their line breaks, so "a\nb" comes back as "ab", which parses the
     * same as JSON. A missing file or an IO error is logged and gives null.
     */
    @Nullable
    public static String readFileText(Context context, String filename) {

        try {

            StringBuilder sb = new StringBuilder();
            InputStream inputStream = context.openFileInput(filename);

            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";

                try {
                    while ((receiveString = bufferedReader.readLine()) != null) {
                        sb.append(receiveString);
                    }
                } finally {
                    // Closing the underlying stream also releases the reader wrapped around it,
                    // even when readLine throws.
                    inputStream.close();
                }
            }
            return sb.toString();
        }
        catch (FileNotFoundException e) {
            Log.e("SerializeObject", "FileNot Found in ReadSettings filename = " + filename);
        } catch (IOException e) {
            Log.e("SerializeObject", "IO Error in ReadSettings filename = " + filename);
        }
        return null;
    }

    /**
     * A null context does nothing and writes no file.
     */
    public static void saveObject(Context context, String filename, Object src) {
        if (context == null) {
            return;
        }

        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

        String json = gson.toJson(src);
        writeFileText(context, json, filename);
    }

    public static void writeFileText(Context context, String data, String filename) {

        FileOutputStream outputStream = null;
        OutputStreamWriter outputStreamWriter = null;
        try {
            // MODE_PRIVATE without append replaces any existing file. Both this writer and
            // readFileText use the platform default charset.
            outputStream = context.openFileOutput(filename, Context.MODE_PRIVATE);
            outputStreamWriter = new OutputStreamWriter(outputStream);
            outputStreamWriter.write(data);
            outputStreamWriter.flush();
        }
        catch (Exception e) {
            // A write failure is only printed, so the caller cannot tell that the file was not
            // saved.
            e.printStackTrace();
        }
        finally {
            try {
                if (outputStreamWriter != null) {
                    outputStreamWriter.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
