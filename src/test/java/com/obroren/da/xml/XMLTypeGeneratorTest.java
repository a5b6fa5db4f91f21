/*
 * Runs XMLTypeGenerator in its own JVM on a folder with two schema files. It then checks the
 * constants in AutoDaoConstants.java, compiles that file together with AutoXMLTypeTranslator.java,
 * and loads the result to call getXMLType. Constant names come from the class and property:
 * "Account" and "UserID" give OBROREN_ACCOUNT_USER_ID, and "SwitchGigEPort" and "FCRPort" give
 * OBROREN_SWITCH_GIG_E_PORT_FCR_PORT. The class NotACalClass is expected to produce nothing.
 */
package com.obroren.da.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** XMLTypeGenerator turns CAL class descriptions into two Java files that compile; the table answers by class name. */
public class XMLTypeGeneratorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static void write(File file, String text) throws IOException {
        Writer w = new FileWriter(file);
        w.write(text);
        w.close();
    }

    @Test
    public void generatedFilesCompile() throws Exception {
        File in = tmp.newFolder("schemas");
        write(new File(in, "Account.xml"), "<Schema><Class name=\"Account\">"
                + "<Property name=\"UserID\" type=\"uint32\"/></Class>"
                + "<Class name=\"NotACalClass\"><Property name=\"Skipped\" type=\"string\"/></Class></Schema>");
        write(new File(in, "GigE.xml"), "<Schema><Class name=\"SwitchGigEPort\">"
                + "<Property name=\"FCRPort\" type=\"boolean\"/></Class></Schema>");
        File out = tmp.newFolder("out");
        // the generator writes into the current directory, so it runs as its own program there
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), XMLTypeGenerator.class.getName(),
                in.getPath()).directory(out).redirectErrorStream(true).start();
        // The child's output, with its error stream merged in, is copied to this test's output
        // before waiting, so a full pipe cannot stall the child; an exit code of 0 is expected.
        p.getInputStream().transferTo(System.out);
        assertEquals(0, p.waitFor());

        // The generated file is read as UTF-8; the check on "Skipped" shows that the property of
        // NotACalClass was left out.
        String constants = new String(Files.readAllBytes(new File(out, "AutoDaoConstants.java").toPath()), "UTF-8");
        assertTrue(constants, constants.contains("OBROREN_ACCOUNT_USER_ID = \"UserID\""));
        assertTrue(constants, constants.contains("OBROREN_SWITCH_GIG_E_PORT_FCR_PORT = \"FCRPort\""));
        assertTrue(constants, !constants.contains("Skipped"));

        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        File classes = tmp.newFolder("classes");
        // Compiles both generated files together with the system compiler into a new folder, with
        // warnings off; run returns 0 when compilation succeeds.
        assertEquals(0, javac.run(null, null, null, "-nowarn", "-d", classes.getPath(),
                new File(out, "AutoXMLTypeTranslator.java").getPath(),
                new File(out, "AutoDaoConstants.java").getPath()));
        // The parent loader is null, so the translator is loaded only from the newly compiled
        // classes and not from this test's class path; getXMLType is static, takes the class name
        // with its "Obroren_" prefix, and answers "uint32" for UserID.
        try (URLClassLoader loader = new URLClassLoader(new URL[] { classes.toURI().toURL() }, null)) {
            Method getXMLType = loader.loadClass("com.obroren.da.xml.AutoXMLTypeTranslator")
                    .getMethod("getXMLType", String.class, String.class);
            assertEquals("uint32", getXMLType.invoke(null, "Obroren_Account", "UserID"));
        }
    }
}
