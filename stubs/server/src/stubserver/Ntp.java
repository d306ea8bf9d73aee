/*
 * Stand-in for the app's back-end servers, for tests only: an NTP responder on UDP 127.0.0.1:123
 * that answers with this machine's clock. The app asks time-a.nist.gov and *.pool.ntp.org
 * through commons-net NTPUDPClient (HomeActivity, InitTrueTimeUtility); stubs/hosts points
 * those names here.
 */
package stubserver;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;

final class Ntp {

    /** Seconds from 1900-01-01 (NTP era 0) to 1970-01-01. */
    private static final long OFFSET_1900 = 2208988800L;

    static void start(int port) throws IOException {
        DatagramSocket socket = new DatagramSocket(new InetSocketAddress("127.0.0.1", port));
        Thread t = new Thread(() -> {
            byte[] in = new byte[512];
            while (true) {
                try {
                    DatagramPacket p = new DatagramPacket(in, in.length);
                    socket.receive(p);
                    long received = System.currentTimeMillis();
                    if (p.getLength() < 48) {
                        continue;
                    }
                    byte[] out = new byte[48];
                    int version = (in[0] >> 3) & 7;
                    out[0] = (byte) ((version << 3) | 4);   // leap 0, client's version, mode 4 (server)
                    out[1] = 1;                              // stratum 1
                    out[2] = in[2];                          // poll
                    out[3] = (byte) -20;                     // precision about 1 us
                    out[12] = 'L';                           // reference id "LOCL"
                    out[13] = 'O';
                    out[14] = 'C';
                    out[15] = 'L';
                    put(out, 16, received);                  // reference time
                    System.arraycopy(in, 40, out, 24, 8);    // originate = client's transmit time
                    put(out, 32, received);                  // receive time
                    put(out, 40, System.currentTimeMillis()); // transmit time
                    socket.send(new DatagramPacket(out, out.length, p.getSocketAddress()));
                    StubServer.log("NTP answered " + p.getSocketAddress());
                } catch (IOException e) {
                    StubServer.log("NTP: " + e);
                }
            }
        }, "ntp-" + port);
        t.start();
    }

    /** Writes millis as a 64-bit NTP time stamp (32-bit seconds since 1900, 32-bit fraction). */
    private static void put(byte[] b, int off, long millis) {
        long seconds = millis / 1000 + OFFSET_1900;
        long fraction = (millis % 1000) * 0x100000000L / 1000;
        for (int i = 0; i < 4; i++) {
            b[off + i] = (byte) (seconds >>> (24 - 8 * i));
            b[off + 4 + i] = (byte) (fraction >>> (24 - 8 * i));
        }
    }
}
