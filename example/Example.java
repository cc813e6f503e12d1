import java.util.Properties;

import oracle.ops.util.Utils;

/**
 * Prints the keys of a properties file on one line, then the value of one key.
 * Usage, after "mvn -B package":
 * java -cp target/classes example/Example.java FILE KEY [true]
 */

public class Example {

    public static void main(final String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: java -cp target/classes example/Example.java"
                               + " FILE KEY [true]  (true: ignore case)");
            System.exit(2);
        }

        Properties props = Utils.loadProperties(args[0]);
        System.out.println("keys: "
                           + Utils.getString(props.stringPropertyNames(), ", "));

        boolean ignoreCase = args.length > 2 && Boolean.parseBoolean(args[2]);
        String value = Utils.getPropertyValue(args[0], args[1], ignoreCase);
        if (value == null) {
            System.out.println("key not found: " + args[1]);
        } else {
            System.out.println(args[1] + " = " + value);
        }
    }

}
