/*
 * Tests the string join and split helpers in Utils and its property-file lookup and loading. Each
 * file-based test writes its own input through write into the per-test temporary folder, then
 * asserts the value found, null, or an exception.
 */
package oracle.ops.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilsTest {

    /**
     * Values are built with the platform separator so they read as paths on any system.
     */
    private static final String SEP = File.separator;

    /**
     * JUnit creates a fresh folder before each test and deletes it afterwards, so files never
     * carry over between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes the text as UTF-8 to a new, uniquely named file and returns its path, the argument
     * form the Utils readers take.
     */
    private String write(final String text) throws IOException {
        File file = folder.newFile();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    @Test
    public void joinsArray() {
        assertEquals("a,b,c", Utils.getString(new String[] {"a", "b", "c"}, ","));
    }

    @Test
    public void joinsCollection() {
        assertEquals("a, b", Utils.getString(Arrays.asList("a", "b"), ", "));
    }

    @Test
    public void splitsOnEachSeparatorCharacterAndDropsEmptyTokens() {
        // Each character of ",;" separates; the leading comma and ",," would yield empty tokens,
        // which must be dropped to leave three.
        assertArrayEquals(new String[] {"a", "b", "c"},
                          Utils.getStringArray(",a,,b;c", ",;"));
    }

    @Test
    public void nullAndEmptyInputs() {
        // The casts choose between the array and Collection overloads, since a bare null would be
        // ambiguous.
        assertNull(Utils.getString((String[]) null, ","));
        assertEquals("", Utils.getString(new String[0], ","));
        assertNull(Utils.getString((Collection) null, ","));
        assertEquals("", Utils.getString(new ArrayList(), ","));
        // Unlike getString, a null input here gives an empty array rather than null.
        assertEquals(0, Utils.getStringArray(null, ",").length);
    }

    @Test
    public void findsValueByExactKey() throws IOException {
        assertEquals("demo",
                     Utils.getPropertyValue(write("app.name=demo\n"), "app.name", false));
    }

    @Test
    public void ignoresCaseOnlyWhenAsked() throws IOException {
        String file = write("App.Name=demo\n");
        assertNull(Utils.getPropertyValue(file, "app.name", false));
        assertEquals("demo", Utils.getPropertyValue(file, "app.name", true));
    }

    @Test
    public void matchesKeyOfSeveralWordsWordByWord() throws IOException {
        String file = write("install home = " + SEP + "opt\n");
        // The extra spaces in the key must still match "install home", and the space after the
        // equals sign must not reach the value.
        assertEquals(SEP + "opt", Utils.getPropertyValue(file, " install   home", false));
    }

    @Test
    public void pathLineKeepsTextBeforeSecondEquals() throws IOException {
        String file = write("k=" + SEP + "a=b\n");
        // From "k=/a=b" only the text before the second equals sign, "/a", is expected.
        assertEquals(SEP + "a", Utils.getPropertyValue(file, "k", false));
    }

    @Test
    public void missingKeyGivesNullAfterPathLines() throws IOException {
        assertNull(Utils.getPropertyValue(write("k=" + SEP + "a\n"), "other", true));
    }

    @Test(expected = FileNotFoundException.class)
    public void missingFileThrows() throws IOException {
        // No file named "none" is ever created in the folder.
        Utils.getPropertyValue(new File(folder.getRoot(), "none").getPath(), "k", false);
    }

    @Test
    public void loadKeepsBackslashesAndLeavesSourceUnchanged() throws IOException {
        String text = "dir=C:\\temp\\new\n";
        String file = write(text);
        // Plain Properties.load would read "\t" and "\n" as escapes, so this expects the
        // backslashes kept literally.
        assertEquals("C:\\temp\\new", Utils.loadProperties(file).getProperty("dir"));
        // Loading must leave the file's bytes exactly as written.
        assertEquals(text, new String(Files.readAllBytes(Paths.get(file)),
                                      StandardCharsets.UTF_8));
        // non-ASCII value, read back in the default charset (UTF-8 here)
        assertEquals("caf\u00e9",
                     Utils.loadProperties(write("name=caf\u00e9\n")).getProperty("name"));
    }

}
