package com.dranotia.imagequick.webprint.dnp;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Opens a socket to a host, giving up after a time limit; the time limit running out
 * surfaces as an InterruptedIOException (SocketTimeoutException).
 */
public class TimedSocket
{
    public static Socket getSocket(String host, int port, int timeout) throws IOException
    {
        // Name resolution happens before the connect, so a slow lookup is not bounded by timeout.
        return getSocket(InetAddress.getByName(host), port, timeout);
    }

    /**
     * timeout is in milliseconds, as Socket.connect defines it; 0 waits without limit.
     */
    public static Socket getSocket(InetAddress address, int port, int timeout) throws IOException
    {
        Socket socket = new Socket();
        try
        {
            socket.connect(new InetSocketAddress(address, port), timeout);
        }
        catch (IOException e)
        {
            // Closes the unconnected socket before rethrowing, so a failed or timed-out connect
            // does not keep its handle open.
            socket.close();
            throw e;
        }
        return socket;
    }
}
