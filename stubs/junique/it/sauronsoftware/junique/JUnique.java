// Stand-in for JUnique (not served by Maven Central): one process at a time holds a lock id, by a
// file lock in the temp directory, and takes messages on a loopback port it writes beside it.
package it.sauronsoftware.junique;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

public class JUnique {

	/** Held for the life of the process */
	private static FileLock lock;

	private static File file(String id, String suffix) {
		return new File(System.getProperty("java.io.tmpdir"), id + suffix);
	}

	public static synchronized void acquireLock(String id, MessageHandler handler) throws AlreadyLockedException {

		try {
			lock = FileChannel.open(file(id, ".lock").toPath(), StandardOpenOption.CREATE, StandardOpenOption.WRITE).tryLock();
			if(lock == null) {
				throw new AlreadyLockedException(id);
			}

			ServerSocket server = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
			Files.write(file(id, ".port").toPath(), String.valueOf(server.getLocalPort()).getBytes());

			Thread listener = new Thread(() -> {
				while(true) {
					try (Socket socket = server.accept()) {
						String answer = handler.handle(new DataInputStream(socket.getInputStream()).readUTF());
						new DataOutputStream(socket.getOutputStream()).writeUTF(answer == null ? "" : answer);
					} catch(IOException e) {
						e.printStackTrace();
					}
				}
			}, "JUnique " + id);
			listener.setDaemon(true);
			listener.start();
		} catch(IOException e) {
			throw new UncheckedIOException(e);
		}

	}

	/**
	 * Hands the message to the holder of the id and returns its answer; null when none answers.
	 */
	public static String sendMessage(String id, String message) {

		try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), Integer.parseInt(new String(Files.readAllBytes(file(id, ".port").toPath())).trim()))) {
			new DataOutputStream(socket.getOutputStream()).writeUTF(message);
			return new DataInputStream(socket.getInputStream()).readUTF();
		} catch(IOException | NumberFormatException e) {
			return null;
		}

	}

}
