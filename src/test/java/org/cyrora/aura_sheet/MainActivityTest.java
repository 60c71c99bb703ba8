/*
 * Drives MainActivity under Robolectric, with a fake content provider serving files from a temp
 * folder. It covers documents arriving by launch intent, by a later intent and by the picker, and
 * how the shown name is chosen. It also checks that content is stored under its SHA-1 name so
 * equal bytes share one file, and the error texts for empty, refused and missing files. Calls from
 * Dart go in through the channel's receive and their answers are caught by a lambda; calls the app
 * makes are read back from its sent list.
 */
package org.cyrora.aura_sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  /**
   * Expected for both a SecurityException and a FileNotFoundException carrying EACCES, so the two
   * refusals must share this one text.
   */
  static final String DENIED = "Android did not allow this app to read that file. This happens with files handed over by their location instead of by the system's file picker. Opening it from inside this app works.";

  /**
   * Plays the app that sends documents: content://sender/NAME opens the file NAME of its folder,
   * "?name=X" gives X as the display name, "denied" refuses and "eacces" fails as the system does.
   */
  public static class Sender extends ContentProvider {
    /**
     * Static so that the provider instance Robolectric creates can see the folder set in setUp;
     * each test gets a new folder.
     */
    static File dir;

    @Override
    public boolean onCreate() {
      return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
      // Without ?name= the query returns null, leaving the activity to take the name from
      // somewhere else.
      String name = uri.getQueryParameter("name");
      if (name == null) {
        return null;
      }
      // The row holds one value, so the projection must name exactly one column or addRow throws.
      MatrixCursor cursor = new MatrixCursor(projection);
      cursor.addRow(new Object[] {name});
      return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
      String name = uri.getLastPathSegment();
      if (name.equals("denied")) {
        throw new SecurityException("no grant");
      }
      if (name.equals("eacces")) {
        throw new FileNotFoundException("open failed: EACCES");
      }
      // Any other name opens that file read-only. A name with no file, such as gone.aush, makes
      // open throw FileNotFoundException.
      return ParcelFileDescriptor.open(new File(dir, name), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    /**
     * ContentProvider declares these abstract, so they must exist; here they do nothing.
     */
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
  }

  @Before
  public void setUp() throws Exception {
    // Each test gets a new temp folder holding one normal and one empty document, both written
    // before the provider is registered.
    Sender.dir = Files.createTempDirectory("sender").toFile();
    Files.write(new File(Sender.dir, "q3.aush").toPath(), "sheet data".getBytes());
    Files.write(new File(Sender.dir, "empty.aush").toPath(), new byte[0]);
    Robolectric.setupContentProvider(Sender.class, "sender");
  }

  static Intent view(String path) {
    // path is appended as it stands, so ?name=X stays a query and %3A stays encoded.
    return new Intent(Intent.ACTION_VIEW, Uri.parse("content://sender/" + path));
  }

  static Object ask(MethodChannel channel, String method, Object arguments) {
    // Starts as "no answer", so a handler that never replies can be told apart from one that
    // replies null.
    Object[] answer = {"no answer"};
    // Only a reply given during receive is caught; a later reply would arrive after ask has
    // returned.
    channel.receive(method, arguments, result -> answer[0] = result);
    return answer[0];
  }

  @Test
  public void launchWithADocumentStoresItAndAnswersGetInitialDocument() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class, view("q3.aush")).setup().get();
    Map<?, ?> answer = (Map<?, ?>) ask(activity.methodChannel, "getInitialDocument", null);
    // The stored copy sits in files/documents, named by the SHA-1 hex of its bytes plus .aush; for
    // q3.aush that is the hash of "sheet data".
    File stored = new File(activity.getFilesDir(),
        "documents/" + MainActivity.sha1Hex("sheet data".getBytes()) + ".aush");
    assertEquals(stored.getAbsolutePath(), answer.get("path"));
    // With no ?name= and no title, the name comes from the path, q3.aush.
    assertEquals("q3.aush", answer.get("name"));
    assertEquals("sheet data", new String(Files.readAllBytes(stored.toPath())));

    MainActivity plain = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Launched without a document, the same call answers null.
    assertNull(ask(plain.methodChannel, "getInitialDocument", null));
  }

  @Test
  public void aLaterDocumentIsSentAsOpenDocument() {
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    // newIntent delivers a second intent to the running activity, which must push it to Dart
    // rather than wait to be asked.
    controller.newIntent(view("q3.aush?name=Budget.aush"));
    // openDocument at index 0 shows that the document-less launch sent nothing on this channel.
    Object[] call = controller.get().methodChannel.sent.get(0);
    assertEquals("openDocument", call[0]);
    assertEquals("Budget.aush", ((Map<?, ?>) call[1]).get("name"));
  }

  @Test
  public void pickDocumentAnswersWithThePickedDocumentOrNull() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    Object[] answer = new Object[1];
    activity.methodChannel.receive("pickDocument", null, result -> answer[0] = result);
    // The picker request is taken from Robolectric's record of started activities, so no real
    // picker runs.
    Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
    assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
    assertTrue(picker.hasCategory(Intent.CATEGORY_OPENABLE));
    assertEquals("*/*", picker.getType());
    // This result goes straight to onActivityResult under code 41202 and is expected to leave the
    // answer null.
    activity.onActivityResult(41202, Activity.RESULT_OK, view("q3.aush"));
    assertNull(answer[0]);
    // receiveResult pairs the result with the picker request, so it arrives under the request code
    // the activity used.
    shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, view("q3.aush"));
    assertEquals("q3.aush", ((Map<?, ?>) answer[0]).get("name"));

    // Set to a non-null marker so the assertion below proves the cancel was answered with null,
    // not left unanswered.
    answer[0] = "not answered";
    activity.methodChannel.receive("pickDocument", null, result -> answer[0] = result);
    shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null);
    assertNull(answer[0]);
  }

  @Test
  public void theNameComesFromTheTitleThenTheProviderThenThePath() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // EXTRA_TITLE is expected to win even though the provider also has a name.
    Intent titled = view("q3.aush?name=Shown.aush").putExtra(Intent.EXTRA_TITLE, "Title.aush");
    assertEquals("Title.aush", activity.readIntentDocument(titled).get("name"));
    assertEquals("Shown.aush", activity.readIntentDocument(view("q3.aush?name=Shown.aush")).get("name"));
    // The encoded segment decodes to primary:Docs/q3.aush, and with no name from the provider the
    // expected name is the part after the last slash, q3.aush.
    assertEquals("q3.aush", activity.queryDisplayName(Uri.parse("content://sender/primary%3ADocs%2Fq3.aush")));
    // A last segment without an extension is expected to give no name.
    assertNull(activity.queryDisplayName(Uri.parse("content://sender/noextension")));
    // An intent without data gives null, not a map with an error.
    assertNull(activity.readIntentDocument(new Intent(Intent.ACTION_VIEW)));
  }

  @Test
  public void theSameContentReusesTheStoredFile() throws Exception {
    // copy.aush holds the same bytes as q3.aush, so both hash to the same stored name.
    Files.write(new File(Sender.dir, "copy.aush").toPath(), "sheet data".getBytes());
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    String first = activity.readIntentDocument(view("q3.aush")).get("path");
    long written = new File(first).lastModified();
    // Backdating the stored file by a minute lets the last check tell a reuse from a rewrite,
    // since a rewrite would move the time forward again.
    new File(first).setLastModified(written - 60_000);
    assertEquals(first, activity.readIntentDocument(view("copy.aush")).get("path"));
    assertEquals(written - 60_000, new File(first).lastModified());
  }

  @Test
  public void failuresAnswerWithTheirErrorMessage() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Zero bytes count as a failure, answered under the error key.
    assertEquals("That file is empty, or the app that sent it no longer allows it to be read.",
        activity.readIntentDocument(view("empty.aush")).get("error"));
    assertEquals(DENIED, activity.readIntentDocument(view("denied")).get("error"));
    assertEquals(DENIED, activity.readIntentDocument(view("eacces")).get("error"));
    // gone.aush is not in the folder, so open throws FileNotFoundException without EACCES, and the
    // expected text is the moved-or-deleted one.
    assertEquals("That document could not be read. It may have been moved or deleted.",
        activity.readIntentDocument(view("gone.aush")).get("error"));
  }
}
