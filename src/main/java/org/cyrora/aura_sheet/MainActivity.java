/*
 * Receives documents from the launching intent, from later intents or from the system document
 * picker. It copies their bytes into the app's documents directory under a name taken from their
 * SHA-1, then answers over a method channel with a string map holding path and name, or error.
 * onCreate installs the channel handler and reads the launch intent into initialResult, which
 * getInitialDocument returns. pickDocument parks its reply in pendingCallback until
 * onActivityResult answers it, and onNewIntent pushes later documents with openDocument.
 */
package org.cyrora.aura_sheet;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.Log;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.plugin.common.MethodChannel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class MainActivity extends FlutterActivity {
    public static final int INIT_TOKEN;
    public final String channelName = "org.cyrora.sheet/intent";
    public MethodChannel methodChannel;
    /**
     * Null when the launch intent had no data URI, and getInitialDocument then replies null.
     */
    public Map<String, String> initialResult;
    /**
     * Checked in onActivityResult so that results of other requests are ignored.
     */
    public final int requestCode = 41201;
    /**
     * Only one pending picker reply is held, and a second pickDocument before the result
     * overwrites it.
     */
    public MethodChannel.Result pendingCallback;

    static {
        INIT_TOKEN = 0;
    }

    /**
     * Each byte prints as two lowercase hex digits, negatives by their unsigned value, so (byte)
     * -1 gives "ff" and the 20-byte digest becomes 40 characters.
     */
    public static String sha1Hex(byte[] data) throws IOException, NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(data);
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /**
     * Tries the provider's DISPLAY_NAME first and falls back to the last path segment when there
     * is no cursor, no row or a null value; any exception yields null.
     */
    public final String queryDisplayName(Uri uri) {
        String name;
        try {
            Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        name = cursor.getString(0);
                    } else {
                        name = null;
                    }
                } catch (Throwable error) {
                    // Closes the cursor while keeping this error primary, and the rethrow lands in
                    // the outer catch, which returns null.
                    CloseableKt.closeFinally(cursor, error);
                    throw error;
                }
                cursor.close();
            } else {
                name = null;
            }
            if (name != null) {
                return name;
            }
            String lastPathSegment = uri.getLastPathSegment();
            if (lastPathSegment != null) {
                // 47 is '/' and 46 is '.', so only the text after the last slash is kept and a
                // guess without a dot is dropped: "primary:Docs/sheet.aush" gives "sheet.aush",
                // but "1234" gives null.
                int lastIndexOf = lastPathSegment.lastIndexOf(47, StringsKt.getLastIndex(lastPathSegment));
                if (lastIndexOf != -1) {
                    lastPathSegment = lastPathSegment.substring(lastIndexOf + 1, lastPathSegment.length());
                }
                if (lastPathSegment.indexOf(46, 0) < 0) {
                    lastPathSegment = null;
                }
            } else {
                lastPathSegment = null;
            }
            Log.i("AuraSheet", "display name GUESSED from the path: " + (lastPathSegment == null ? "nothing usable" : lastPathSegment) + " (the provider gave no DISPLAY_NAME for " + uri + ")");
            return lastPathSegment;
        } catch (Exception e) {
            Log.w("AuraSheet", "could not ask for a display name: " + e.getMessage());
            return null;
        }
    }

    /**
     * Answers with path and name on success, with error for empty or unreadable input, and with
     * null only when the final rename fails; the whole content is held in memory for hashing.
     */
    public final Map<String, String> readDocument(Uri uri, String displayName) {
        // The ".part" file being written; removed on the way out unless it was renamed into place.
        File partFile = null;
        try {
            byte[] bytes;
            InputStream input = getContentResolver().openInputStream(uri);
            if (input != null) {
                try {
                    // available() is only an estimate, so it merely sizes the buffer, never below
                    // 8192, and the loop runs until read returns -1.
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.max(8192, input.available()));
                    byte[] chunk = new byte[8192];
                    int read = input.read(chunk);
                    while (read >= 0) {
                        buffer.write(chunk, 0, read);
                        read = input.read(chunk);
                    }
                    bytes = buffer.toByteArray();
                } catch (Throwable error) {
                    CloseableKt.closeFinally(input, error);
                    throw error;
                }
                input.close();
            } else {
                bytes = null;
            }
            // A null stream and a zero-length read both fall through to the error map below.
            if (bytes != null && bytes.length != 0) {
                String hash = sha1Hex(bytes);
                File documentsDir = new File(getFilesDir(), "documents");
                documentsDir.mkdirs();
                File target = new File(documentsDir, hash + ".aush");
                // Names come from content, so opening the same bytes again finds the earlier file,
                // and an existing file of equal length is reused without rewriting.
                if (target.exists() && target.length() == bytes.length) {
                    Log.i("AuraSheet", "already held: " + target.getAbsolutePath());
                    String name = displayName == null ? queryDisplayName(uri) : displayName;
                    return MapsKt.mapOf(new Pair("path", target.getAbsolutePath()), new Pair("name", name));
                }
                // Bytes go to a .part file first so the final name never holds a half-written
                // copy, and any leftover .part is cleared before writing.
                partFile = new File(documentsDir, hash + ".aush.part");
                partFile.delete();
                FileOutputStream output = new FileOutputStream(partFile);
                try {
                    output.write(bytes);
                    // Flushes the bytes to storage before the rename makes the file visible under
                    // its final name.
                    output.getFD().sync();
                } catch (Throwable error) {
                    CloseableKt.closeFinally(output, error);
                    throw error;
                }
                output.close();
                // Cleared first because renameTo's behavior with an existing destination is
                // platform-dependent.
                target.delete();
                if (!partFile.renameTo(target)) {
                    partFile.delete();
                    return null;
                }
                // Nulled so the finally block skips its cleanup once the rename has succeeded.
                partFile = null;
                Log.i("AuraSheet", "stashed " + bytes.length + " bytes at " + target.getAbsolutePath());
                String name = displayName == null ? queryDisplayName(uri) : displayName;
                return MapsKt.mapOf(new Pair("path", target.getAbsolutePath()), new Pair("name", name));
            }
            Log.w("AuraSheet", "nothing readable behind " + uri);
            return MapsKt.mapOf(new Pair("error", "That file is empty, or the app that sent it no longer allows it to be read."));
        } catch (SecurityException e) {
            String message = e.getMessage();
            Log.w("AuraSheet", "not allowed to read " + uri + ": " + message);
            return MapsKt.mapOf(new Pair("error", "Android did not allow this app to read that file. This happens with files handed over by their location instead of by the system's file picker. Opening it from inside this app works."));
        } catch (Exception e) {
            String message = e.getMessage();
            Log.w("AuraSheet", "could not read " + uri + ": " + message);
            // The checks are case-sensitive. A message with EACCES or Permission denied gets the
            // same permission text as SecurityException, and anything else, including a null
            // message, gets the moved-or-deleted text.
            if (message == null || !StringsKt.contains(message, "EACCES", false)) {
                if (message != null && StringsKt.contains(message, "Permission denied", false)) {
                    return MapsKt.mapOf(new Pair("error", "Android did not allow this app to read that file. This happens with files handed over by their location instead of by the system's file picker. Opening it from inside this app works."));
                }
                return MapsKt.mapOf(new Pair("error", "That document could not be read. It may have been moved or deleted."));
            }
            return MapsKt.mapOf(new Pair("error", "Android did not allow this app to read that file. This happens with files handed over by their location instead of by the system's file picker. Opening it from inside this app works."));
        } finally {
            // Runs on every exit, including exceptions while writing, and removes the .part file
            // unless the rename has consumed it.
            if (partFile != null) {
                partFile.delete();
            }
        }
    }

    public final Map<String, String> readIntentDocument(Intent intent) {
        Uri data = intent.getData();
        if (data == null) {
            return null;
        }
        Log.i("AuraSheet", "received action=" + intent.getAction() + " type=" + intent.getType() + " uri=" + data);
        // The sender's EXTRA_TITLE, when given, is used as the name instead of querying the
        // provider.
        return readDocument(data, intent.getStringExtra(Intent.EXTRA_TITLE));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Uri data;
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode != this.requestCode) {
            return;
        }
        // The reply is cleared before answering so it is used at most once, and a cancelled picker
        // or a result without a URI answers null.
        MethodChannel.Result pendingCallback = this.pendingCallback;
        if (pendingCallback != null) {
            this.pendingCallback = null;
            if (intent != null) {
                data = intent.getData();
            } else {
                data = null;
            }
            if (resultCode != RESULT_OK || data == null) {
                pendingCallback.success(null);
                return;
            } else {
                pendingCallback.success(readDocument(data, null));
                return;
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.methodChannel = new MethodChannel(channelName);
        // Method names other than these two get no reply.
        this.methodChannel.handler = (method, arguments, reply) -> {
            if ("getInitialDocument".equals(method)) {
                reply.success(this.initialResult);
            } else if ("pickDocument".equals(method)) {
                this.pendingCallback = reply;
                startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT)
                        .addCategory(Intent.CATEGORY_OPENABLE).setType("*/*"), this.requestCode);
            }
        };
        Intent intent = getIntent();
        if (intent != null) {
            this.initialResult = readIntentDocument(intent);
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        MethodChannel methodChannel;
        Intrinsics.checkNotNullParameter(intent, "intent");
        super.onNewIntent(intent);
        Map<String, String> readIntentDocument = readIntentDocument(intent);
        // Error maps are pushed too, and only a missing URI or a failed rename sends nothing.
        if (readIntentDocument != null && (methodChannel = this.methodChannel) != null) {
            methodChannel.invokeMethod("openDocument", readIntentDocument, null);
        }
    }
}
