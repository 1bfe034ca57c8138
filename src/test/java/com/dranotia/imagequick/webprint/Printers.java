package com.dranotia.imagequick.webprint;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Test helper: printer stand-ins from stubs/printer, each on its own loopback address,
 * and the program's command-line modes run in a JVM of their own, as the launcher runs them.
 */
public class Printers
{
    /** One running printer stand-in. */
    public static class Printer
    {
        public final String address;
        public final File jobFolder;
        private final Process process;

        Printer(String address, File jobFolder, Process process)
        {
            this.address = address;
            this.jobFolder = jobFolder;
            this.process = process;
        }

        /** The job files received so far, oldest first. */
        public List<File> jobs()
        {
            // The folder must exist, or list gives null. The order is by file name, which stands
            // for arrival order.
            String[] names = jobFolder.list();
            Arrays.sort(names);
            List<File> jobs = new ArrayList<File>();
            for (String name : names)
                jobs.add(new File(jobFolder, name));
            return jobs;
        }

        /** Waits until the stand-in holds n jobs, and returns the text of each. */
        public List<String> awaitJobs(int n) throws Exception
        {
            // Up to 400 × 50 ms, about 20 seconds. After that it goes on with whatever is there,
            // so callers check the count.
            for (int i = 0; i < 400 && jobs().size() < n; i++)
                Thread.sleep(50);
            // Gives the last job time to be fully written, and lets jobs beyond n arrive so that
            // tests expecting an exact count see them.
            Thread.sleep(300);
            List<String> texts = new ArrayList<String>();
            for (File job : jobs())
                texts.add(new String(Files.readAllBytes(job.toPath()), "ISO-8859-1"));
            return texts;
        }

        public void stop() throws InterruptedException
        {
            process.destroy();
            process.waitFor();
        }
    }

    /** Starts a stand-in of the kind (websimm, pdf, plain) on the address and waits until it answers. */
    public static Printer start(String address, String kind) throws Exception
    {
        File jobs = Files.createTempDirectory("jobs-" + kind).toFile();
        // The java launcher runs the single source file directly. The log goes beside the job
        // folder, not in it, so it is never counted as a job.
        Process p = new ProcessBuilder(java(), "stubs/printer/PrinterStandIn.java", address, kind, jobs.getPath())
            .redirectErrorStream(true).redirectOutput(new File(jobs.getParentFile(), jobs.getName() + ".log")).start();
        final Printer printer = new Printer(address, jobs, p);
        Runtime.getRuntime().addShutdownHook(new Thread()
        {
            public void run()
            {
                printer.process.destroy();
            }
        });
        // Each try waits up to 200 ms to connect and 100 ms after a failure, about 90 seconds at
        // most.
        for (int i = 0; i < 300; i++)
        {
            try (Socket s = new Socket())
            {
                // Ready means something accepts connections on port 80 of the address.
                s.connect(new InetSocketAddress(address, 80), 200);
                return printer;
            }
            catch (IOException notYet)
            {
                Thread.sleep(100);
            }
        }
        throw new AssertionError("printer stand-in did not start on " + address);
    }

    /** Runs DragNPrint with the arguments in a JVM of its own, with that home; returns its exit status (-2 if it had not ended within a minute). */
    public static int run(File home, String... args) throws Exception
    {
        return runIn(null, home, args);
    }

    /** As run, in the working folder dir (null: the tests' own). */
    public static int runIn(File dir, File home, String... args) throws Exception
    {
        // The child uses the tests' class path, and user.home comes from the argument, not from
        // this JVM's property.
        List<String> command = new ArrayList<String>(Arrays.asList(java(), "-Duser.home=" + home.getPath(),
            "-Djava.library.path=target/native", "-cp", System.getProperty("java.class.path"),
            "com.dranotia.imagequick.webprint.dnp.ImageQuickDnD"));
        command.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(command).directory(dir).redirectErrorStream(true)
            .redirectOutput(new File(home, "run.out")).start();
        if (!p.waitFor(60, java.util.concurrent.TimeUnit.SECONDS))
        {
            // The process is killed and waited for, so it holds no files when -2 is returned.
            p.destroyForcibly().waitFor();
            return -2;
        }
        return p.exitValue();
    }

    private static String java()
    {
        return System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
    }
}
