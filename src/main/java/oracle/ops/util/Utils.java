/*
 * Static helpers that join string arrays or collections with a separator, split a string into
 * tokens, and look up values in a properties file. getPropertyValue first calls loadProperties,
 * which copies the file to a temporary file with every backslash doubled, loads that copy and
 * deletes it. It then rereads the original file and, for lines containing the platform file
 * separator, replaces the loaded value with the raw text after the first '='. The lookup then
 * matches the requested name exactly, or token by token. Every method except loadProperties is
 * synchronized on the class, so calls to those run one at a time.
 */
package oracle.ops.util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;

import oracle.ops.mgmt.trace.Trace;

/**
 * Class that has different utility methods.
 */

public class Utils {

    // private class fields
    private static final int BUFFER_SIZE = 1024;

    /**
     * Marks the end of input: readLine returns null at end of stream, so the copy loop in
     * loadProperties stops when the two compare equal.
     */
    private static final String END_OF_STREAM = null;

    /**
     * Appended after each copied line, so the temporary copy uses the platform line ending, which
     * Properties.load accepts.
     */
    private static final String NEW_LINE
        = System.getProperty("line.separator");

    // private Constructor
    private Utils() {}

    /**
     * Returns null for a null array and an empty string for an empty one; for example {"a","b"}
     * with "," gives "a,b".
     */
    public synchronized static String getString(final String[] sArray,
                                                final String separator) {

        if (sArray == null) {
            return null;
        }

        StringBuffer sb = null;
        if (sArray.length > 0) {
            for (int i = 0; i < sArray.length; i++) {
                if (i > 0) {
                    sb.append(separator + sArray[i]);
                } else {
                    // The buffer is only created at index 0, so the appends for later indexes
                    // depend on the first element being handled first.
                    sb = new StringBuffer(sArray[i]);
                }
            }
        } else {
            sb = new StringBuffer();
        }

        return sb.toString();

    }

    /**
     * Every element is cast to String, so a non-String element throws ClassCastException; the
     * counter i keeps a separator from being put before the first element, and an empty collection
     * yields "".
     */
    public synchronized static String getString(final Collection strList,
            final String separator) {
        if (null == strList) {
            return null;
        }

        int i = 0;
        StringBuffer sb = new StringBuffer();
        for (Iterator iter = strList.iterator(); iter.hasNext();) {
            String str = (String) iter.next();

            Trace.out("==========Str is " + str);

            if (0 == i++) {
                sb.append(str);
            } else {
                sb.append(separator + str);
            }
        }

        return sb.toString();
    }

    /**
     * Each character of separator is a delimiter and empty tokens are skipped, so "a,,b" with ","
     * gives {"a","b"}; a null string yields an empty array.
     */
    public synchronized static String[] getStringArray(final String mString,
                                                       final String separator)
    {

        if (mString == null) {
            return new String[0];
        }

        StringTokenizer st = new StringTokenizer(mString, separator);
        String[] sArray = new String[st.countTokens()];
        int i = 0;
        while (st.hasMoreTokens()) {
            sArray[i++] = st.nextToken();
        }

        return sArray;

    }

    public synchronized static String getPropertyValue(final String fileName,
                                                final String propName,
                                                boolean ignoreCase)
        throws FileNotFoundException, IOException {

        String propValue = null;
        BufferedReader reader = null;

        try {

            Trace.out("fileName is " + fileName + ", propName is " + propName);
            Properties props = Utils.loadProperties(fileName);
            reader = new BufferedReader(new FileReader(fileName));

            String line;
            while ((line = reader.readLine()) != null) {
                // Just process lines with File.separator
                if ((line.indexOf(File.separator) != -1)) {
                    // The line is split on every '=', so "a=b=c" stores "b"; the key is not
                    // trimmed, so "dir =x" stores key "dir " beside any loaded "dir".
                    StringTokenizer st = new StringTokenizer(line, "=");
                    String keyName = st.nextToken();
                    if (st.hasMoreTokens()) {
                        propValue = st.nextToken().trim();
                        Trace.out("keyName=" + keyName
                                  + " props.val=" + props.getProperty(keyName)
                                  + " propValue=" + propValue);
                        props.setProperty(keyName, propValue);
                    }
                }
            }

            // Reset so a value left over from the override loop is not returned when no key
            // matches.
            propValue = null;
            String keyName;
            String token1;
            String token2;

            // find the value by taking the property key name from
            // dconfig file and comparing against the incoming name.
            // and if they match return the corresponding value.
            // Tokens are compared one by one (case is ignored if the
            // caller indicated this) unless propName is a single word
            StringTokenizer st1 = new StringTokenizer(propName);
            // Only a single-word name looked up case-sensitively uses the direct lookup; all other
            // names are compared word by word against each key.
            if (ignoreCase || st1.countTokens() != 1) {

                // compare against each key from the dconfig file
                for (Enumeration e = props.propertyNames();
                     e.hasMoreElements();) {
                    keyName = (String) e.nextElement();
                    st1 = new StringTokenizer(propName);
                    StringTokenizer st2 = new StringTokenizer(keyName);
                    // Keys are split on whitespace; for example propName "oracle home" with
                    // ignoreCase matches the key "ORACLE HOME" set from a line "ORACLE
                    // HOME=/u01/db".
                    if (st1.countTokens() == st2.countTokens()) {
                        boolean propMatched = true;
                        while (st1.hasMoreTokens()) {
                            token1 = st1.nextToken().trim();
                            token2 = st2.nextToken().trim();
                            if (ignoreCase) {
                                // The non-short-circuit & keeps comparing after a mismatch, but
                                // the result stays true only when every token pair matches.
                                propMatched = propMatched
                                              & token1.equalsIgnoreCase(token2);
                            } else {
                                propMatched = propMatched
                                              & token1.equals(token2);
                            }
                        }

                        // The first match in the enumeration is returned; Properties gives no
                        // fixed order, so when several keys match, which value wins can vary.
                        if (propMatched) {
                            propValue = props.getProperty(keyName);
                            break;
                        }
                    }
                }
            } else { // Exact match case
                propValue = props.getProperty(propName);
            }

        } catch (FileNotFoundException fnfEx) {
            Trace.out(fnfEx);
            // Logged and rethrown; the finally block still closes the reader.
            throw fnfEx;
        } catch (IOException ioEx) {
            Trace.out(ioEx);
            throw ioEx;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    //ignore
                }
            }
        }

        Trace.out("propName=" + propName + " propValue=" + propValue);
        return propValue;
    }

    /**
     * Backslashes are doubled before loading, so "path=C:\temp" loads as C:\temp rather than
     * turning \t into a tab; in return, a trailing backslash no longer continues a line and
     * escapes such as \= stay literal.
     */
    public static Properties loadProperties(final String propFilename)
        throws FileNotFoundException, IOException {

        Properties properties = new Properties();
        FileInputStream fileIn = null;
        File tempFile = null;
        BufferedWriter bufferedWriter = null;
        LineNumberReader lineNumberReader = null;

        try {
            File propFile = new File(propFilename);
            // The original name is the temp file prefix, so a name shorter than three characters
            // makes createTempFile throw IllegalArgumentException.
            tempFile = File.createTempFile(propFile.getName(), null);

            FileWriter fileWriter = new FileWriter(tempFile);
            bufferedWriter =
                    new BufferedWriter(fileWriter);
            BufferedInputStream bufInStream =
                    new BufferedInputStream(new FileInputStream(propFile),
                                                                BUFFER_SIZE);

            lineNumberReader =
                    new LineNumberReader(new InputStreamReader(bufInStream));

            String currLine;

            // double every backslash so Properties.load keeps them literally
            while ((currLine = lineNumberReader.readLine())
                    != END_OF_STREAM) {
                // The regex "\\\\" matches one backslash and the replacement inserts two.
                String processedLine = currLine.replaceAll("\\\\", "\\\\\\\\");
                bufferedWriter.write(processedLine);
                bufferedWriter.write(NEW_LINE);
            }

            // Closing the writer here flushes the whole copy to disk before it is reopened for
            // loading.
            bufInStream.close();
            lineNumberReader.close();

            bufferedWriter.close();
            fileWriter.close();

            fileIn = new FileInputStream(tempFile);
            // read the copy in the default charset it was written in
            properties.load(new InputStreamReader(fileIn));

        } catch (IOException ioe) {

            Trace.out("Get IOException " + ioe.getMessage());
            throw ioe;

        } finally {
            // Closing streams again has no effect, and any error is swallowed so it cannot hide an
            // exception already being thrown.
            try {
                if (lineNumberReader != null) {
                    lineNumberReader.close();
                }
                if (bufferedWriter != null) {
                    bufferedWriter.close();
                }
                if (fileIn != null) {
                    fileIn.close();
                }
            } catch (Throwable ignore) {

            }
            // delete the temporary copy now, on success or error, so none is left in the temp dir
            if (tempFile != null) {
                // The result of delete is not checked, so a failed delete is silent.
                tempFile.delete();
            }
        }

        return properties;
    }

}
