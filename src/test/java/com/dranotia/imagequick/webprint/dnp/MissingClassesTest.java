/*
 * Tests two helper classes without the window: the file-name matching of WildCardFilter, and the
 * connect of TimedSocket, which must report a refused port as ConnectException and an unanswered
 * connect as an InterruptedIOException timeout.
 */
package com.dranotia.imagequick.webprint.dnp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class MissingClassesTest
{
    @Test
    public void wildCardPicksMatchingFilesOnly() throws Exception
    {
        File dir = Files.createTempDirectory("wild").toFile();
        // a1xjpg checks that the dot is literal, a22.jpg that ? stands for one character, and
        // a(1).jpg that parentheses are literal; adir.jpg is a directory that never appears in any
        // result, not even for a*.jpg.
        for (String name : new String[] {"a1.jpg", "a22.jpg", "b1.jpg", "a1xjpg", "a(1).jpg"})
            new File(dir, name).createNewFile();
        new File(dir, "adir.jpg").mkdir();

        // dir.list returns names in no set order, so the results are sorted before they are
        // compared.
        assertArrayEquals(new String[] {"a1.jpg"}, sorted(dir.list(new WildCardFilter("a?.jpg"))));
        assertArrayEquals(new String[] {"a(1).jpg", "a1.jpg", "a22.jpg"}, sorted(dir.list(new WildCardFilter("a*.jpg"))));
        assertArrayEquals(new String[] {"a(1).jpg"}, sorted(dir.list(new WildCardFilter("a(1).jpg"))));
    }

    @Test(expected = ConnectException.class)
    public void refusedConnectIsConnectException() throws Exception
    {
        // Binding a port and then closing the socket frees a port where nothing listens, so the
        // connect is refused.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        int port = server.getLocalPort();
        server.close();
        TimedSocket.getSocket("127.0.0.1", port, 2000);
    }

    @Test
    public void unansweredConnectTimesOut() throws Exception
    {
        // The backlog is one and accept is never called, so the test expects one of the ten
        // connects to get no answer and run into the 300 ms limit.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        List<Socket> fill = new ArrayList<Socket>();
        try
        {
            for (int i = 0; i < 10; i++)
                fill.add(TimedSocket.getSocket(InetAddress.getLoopbackAddress(), server.getLocalPort(), 300));
            fail("the backlog never filled");
        }
        catch (InterruptedIOException expected)
        {
        }
        finally
        {
            // Closes the sockets that did connect before the timeout came.
            for (Socket s : fill)
                s.close();
            server.close();
        }
    }

    private static String[] sorted(String[] names)
    {
        Arrays.sort(names);
        return names;
    }
}
