/*
 * Replacement for the store's servers: the files they serve, made here: plain pictures, a book's
 * PDF, the same PDF in the .wf layout that the app's FileUtility reads, and a book's thumbnail zip.
 */
package storeserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

class Media {
	static final int CHUNK = 7019;
	static final int ENCODED_CHUNKS = 10;
	private static final byte[] D1 = { 2, 3, 5, 7, 11, 13, 17 };
	private static final byte[] D2 = { 0x13, 0x17, 0x1d };

	/**
	 * A picture of one colour, which the name picks, with a lighter band across it.
	 */
	static byte[] picture(String name, int width, int height, String format) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		Color color = Color.getHSBColor((name.hashCode() & 0xffff) / 65535f, 0.55f, 0.75f);
		g.setColor(color);
		g.fillRect(0, 0, width, height);
		g.setColor(color.brighter());
		g.fillRect(0, height * 2 / 3, width, height / 8);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, format, out);
		return out.toByteArray();
	}

	/**
	 * A PDF of the book's pages, padded so that its length is over 70190 bytes, the ten chunks
	 * that the .wf layout encodes, and its last chunk is short.
	 */
	static byte[] pdf(Store.Book book) throws IOException {
		List<String> objects = new ArrayList<String>();
		objects.add("<< /Type /Catalog /Pages 2 0 R >>");
		StringBuilder kids = new StringBuilder();
		for (int p = 0; p < book.pages; p++) kids.append(4 + 2 * p).append(" 0 R ");
		objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + book.pages + " >>");
		objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
		for (int p = 0; p < book.pages; p++) {
			String text = "BT /F1 18 Tf 40 760 Td (" + ascii(book.title) + ") Tj 0 -30 Td (Page " + (p + 1) + " of "
					+ book.pages + ") Tj ET";
			objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents "
					+ (5 + 2 * p) + " 0 R >>");
			objects.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
		}
		int target = CHUNK * ENCODED_CHUNKS + 3 * CHUNK + 1000 + (int) (book.id % 2000);
		byte[] pdf = write(objects, 0);
		return write(objects, target - pdf.length);
	}

	private static byte[] write(List<String> objects, int padding) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write("%PDF-1.4\n".getBytes("US-ASCII"));
		List<Integer> offsets = new ArrayList<Integer>();
		for (int i = 0; i < objects.size(); i++) {
			offsets.add(out.size());
			out.write(((i + 1) + " 0 obj\n" + objects.get(i) + "\nendobj\n").getBytes("ISO-8859-1"));
		}
		for (int i = 0; i < padding; i++) out.write(i % 64 == 63 ? '\n' : ' ');
		int xref = out.size();
		StringBuilder tail = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
		for (int offset : offsets) tail.append(String.format("%010d 00000 n \n", offset));
		tail.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref)
				.append("\n%%EOF\n");
		out.write(tail.toString().getBytes("US-ASCII"));
		return out.toByteArray();
	}

	private static String ascii(String text) {
		return text.replaceAll("[^ -~]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
	}

	/**
	 * The book as the download serves it: its first ten 7019-byte chunks each encoded on its own,
	 * the rest as it is.
	 */
	static byte[] wf(Store.Book book) throws IOException {
		byte[] data = pdf(book);
		for (int k = 0; k < ENCODED_CHUNKS; k++) {
			byte[] chunk = new byte[CHUNK];
			System.arraycopy(data, k * CHUNK, chunk, 0, CHUNK);
			System.arraycopy(encode(chunk), 0, data, k * CHUNK, CHUNK);
		}
		return data;
	}

	/** Three rounds of: each byte swapped with the one (1 << i % 17) after it, then shifted and mixed. */
	static byte[] encode(byte[] b) {
		int n = b.length;
		for (int round = 0; round < 3; round++) {
			for (int i = 0; i < n; i++) {
				int ss = (i + (1 << (i % 17))) % n;
				byte c = b[i];
				b[i] = b[ss];
				b[ss] = c;
			}
			for (int i = 0; i < n; i++) b[i] = (byte) ((b[i] + D1[i % D1.length]) ^ D2[i % D2.length]);
		}
		return b;
	}

	/** The book's cover, named by its id, and a thumbnail of each page, named id.0, id.1, ... */
	static byte[] thumbnails(Store.Book book) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry(String.valueOf(book.id)));
		zip.write(picture("cover" + book.id, 200, 280, "jpg"));
		for (int p = 0; p <= book.pages; p++) {
			zip.putNextEntry(new ZipEntry(book.id + "." + p));
			zip.write(picture("page" + book.id + "." + p, 80, 110, "jpg"));
		}
		zip.close();
		return bytes.toByteArray();
	}
}
