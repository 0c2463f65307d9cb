// Stand-in for the radio stations' stream servers: on 127.0.0.1 at the port given (the stand-in
// stations use DEFAULT_PORT, 18001), a GET of any path ending in .wav streams an endless generated
// tone as WAV (16-bit PCM, mono, 8 kHz), which the player decodes with no codec. Asked with
// "Icy-MetaData: 1" it answers with a lower-case "icy-metaint: N" header and puts a
// StreamTitle='<title>'; block after every N bytes of audio, as Shoutcast and Icecast servers do (the
// title in the first block, empty blocks while it stays the same). A path ending in playlist.m3u8
// answers a live HLS media playlist, a window of three 3-second segments moving on with the clock;
// its segments (segment<N>.mp3 beside it) are MP3 silence (MPEG-1 Layer III frames with zeroed side
// info and main data). Any other path answers 404.
package stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public final class StreamServer implements AutoCloseable {
    public static final int DEFAULT_PORT = 18001;
    /** Audio bytes between two ICY metadata blocks. */
    public static final int META_INTERVAL = 8000;
    private static final int SAMPLE_RATE = 8000;
    /** HLS segment length, in seconds. */
    private static final int SEGMENT_SECONDS = 3;
    /** An MPEG-1 Layer III frame at 64 kbit/s, 48 kHz, mono: 144 * 64000 / 48000 bytes, 1152 samples (24 ms). */
    private static final int MP3_FRAME = 144 * 64000 / 48000;

    private final ServerSocket server;
    private final String title;
    /** One second of a 440 Hz tone, sent over and over. */
    private final byte[] tone = new byte[SAMPLE_RATE * 2];
    /** One HLS segment of silent MP3 frames: 125 frames of 24 ms. */
    private final byte[] segment = new byte[SEGMENT_SECONDS * 1000 / 24 * MP3_FRAME];
    private final long started = System.currentTimeMillis();

    public StreamServer(int port, String title) throws IOException {
        this.title = title;
        for (int i = 0; i < SAMPLE_RATE; i++) {
            short sample = (short) (Math.sin(2 * Math.PI * 440 * i / SAMPLE_RATE) * 8000);
            tone[2 * i] = (byte) sample;
            tone[2 * i + 1] = (byte) (sample >> 8);
        }
        // frame header: sync, MPEG-1, Layer III, no CRC; 64 kbit/s, 48 kHz, no padding; mono
        for (int i = 0; i < segment.length; i += MP3_FRAME) {
            segment[i] = (byte) 0xFF;
            segment[i + 1] = (byte) 0xFB;
            segment[i + 2] = (byte) 0x54;
            segment[i + 3] = (byte) 0xC0;
        }
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new java.net.InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        Thread acceptor = new Thread(this::acceptLoop, "StreamServer:" + port);
        acceptor.setDaemon(true);
        acceptor.start();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread client = new Thread(() -> serve(socket), "StreamServer client");
                client.setDaemon(true);
                client.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
            String request = in.readLine();
            if (request == null) return;
            boolean icy = false;
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                String header = line.toLowerCase(Locale.ROOT);
                if (header.startsWith("icy-metadata:") && header.substring(13).trim().equals("1")) icy = true;
            }
            String[] parts = request.split(" ");
            String path = parts.length > 1 ? parts[1].split("\\?")[0] : "";
            OutputStream out = socket.getOutputStream();
            if (path.endsWith("playlist.m3u8")) {
                answer(out, "application/vnd.apple.mpegurl", playlist().getBytes(StandardCharsets.US_ASCII));
                return;
            }
            if (path.matches(".*/segment\\d+\\.mp3")) {
                answer(out, "audio/mpeg", segment);
                return;
            }
            if (!path.endsWith(".wav")) {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            // Answers with an HTTP status line, as Icecast does; a Shoutcast 1 server begins its
            // answer with ICY 200 OK instead.
            out.write(("HTTP/1.1 200 OK\r\nContent-Type: audio/wav\r\n"
                    + (icy ? "icy-metaint: " + META_INTERVAL + "\r\n" : "")
                    + "Connection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            stream(out, icy);
        } catch (IOException e) {
            // the player hung up
        }
    }

    private static void answer(OutputStream out, String type, byte[] body) throws IOException {
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
    }

    /** A live media playlist: the last three segments, the window moving on one segment every SEGMENT_SECONDS. */
    private String playlist() {
        long sequence = (System.currentTimeMillis() - started) / (SEGMENT_SECONDS * 1000);
        StringBuilder text = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + SEGMENT_SECONDS
                + "\n#EXT-X-MEDIA-SEQUENCE:" + sequence + "\n");
        for (long n = sequence; n < sequence + 3; n++) {
            text.append("#EXTINF:").append(SEGMENT_SECONDS).append(".0,\nsegment").append(n).append(".mp3\n");
        }
        return text.toString();
    }

    /**
     * Writes the WAV header, then the tone for ever; when icy, a metadata block every META_INTERVAL
     * bytes: the title in the first, then empty ones (a single 0) as the title does not change.
     */
    private void stream(OutputStream out, boolean icy) throws IOException {
        byte[] metadata = metadataBlock();
        byte[] audio = new byte[META_INTERVAL];
        byte[] header = wavHeader();
        System.arraycopy(header, 0, audio, 0, header.length);
        int filled = header.length;
        int tonePos = 0;
        while (true) {
            while (filled < audio.length) {
                int n = Math.min(audio.length - filled, tone.length - tonePos);
                System.arraycopy(tone, tonePos, audio, filled, n);
                filled += n;
                tonePos = (tonePos + n) % tone.length;
            }
            out.write(audio);
            if (icy) {
                out.write(metadata);
                // Here the title is fixed when the server is built, whereas a Shoutcast or Icecast
                // server sends a new StreamTitle when its track changes.
                metadata = new byte[1];
            }
            filled = 0;
        }
    }

    private byte[] metadataBlock() {
        byte[] text = ("StreamTitle='" + title + "';").getBytes(StandardCharsets.UTF_8);
        int blocks = (text.length + 15) / 16;
        byte[] block = new byte[1 + blocks * 16];
        block[0] = (byte) blocks;
        System.arraycopy(text, 0, block, 1, text.length);
        return block;
    }

    /** A canonical 44-byte WAV header whose sizes are the largest there are: the stream has no end. */
    private static byte[] wavHeader() {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(-1).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(-1);
        return b.array();
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
