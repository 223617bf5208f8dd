/*
 * Answers a directions query with one route of one leg and two steps, an L-shaped walk through the
 * corner at the destination's latitude and the origin's longitude; unlike the real directions API,
 * the steps carry only an encoded polyline, with no distances, durations or overview polyline.
 */
package stubserver;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Part of the stand-in server: answers the directions web API, which can't be had here, with a
 * walk from origin to destination (north or south first, then east or west) in the directions
 * JSON shape, each step an encoded polyline; and serves plain placeholder images.
 */
final class Directions {

    private Directions() {
    }

    static ObjectNode answer(ObjectMapper json, String query) {
        double[] origin = null;
        double[] destination = null;
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && kv[0].equals("origin")) {
                origin = latLng(kv[1]);
            } else if (kv.length == 2 && kv[0].equals("destination")) {
                destination = latLng(kv[1]);
            }
        }
        ObjectNode answer = json.createObjectNode();
        ArrayNode routes = answer.putArray("routes");
        if (origin == null || destination == null) {
            answer.put("status", "INVALID_REQUEST");
            return answer;
        }
        double[] corner = {destination[0], origin[1]};
        ArrayNode steps = routes.addObject().putArray("legs").addObject().putArray("steps");
        steps.addObject().putObject("polyline").put("points", encode(origin, corner));
        steps.addObject().putObject("polyline").put("points", encode(corner, destination));
        answer.put("status", "OK");
        return answer;
    }

    /**
     * Only "lat,lng" is read; a place name, which the directions API accepts, throws
     * NumberFormatException here instead.
     */
    private static double[] latLng(String value) {
        String[] parts = value.split(",");
        return new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
    }

    /** The encoded polyline format: deltas in 1e-5 degrees, zig-zag signed, 5-bit chunks + 63. */
    static String encode(double[]... points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (double[] point : points) {
            long lat = Math.round(point[0] * 1e5);
            long lng = Math.round(point[1] * 1e5);
            encodeValue(lat - lastLat, out);
            encodeValue(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void encodeValue(long value, StringBuilder out) {
        long v = value < 0 ? ~(value << 1) : value << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }

    /** A 64x48 PNG of one colour, chosen from the name, so that images tell apart. */
    static byte[] placeholderPng(String name) throws IOException {
        int width = 64;
        int height = 48;
        int rgb = (name.hashCode() & 0x7f7f7f) + 0x404040;
        byte[] raw = new byte[height * (1 + width * 3)];
        for (int y = 0, i = 0; y < height; y++) {
            raw[i++] = 0;
            for (int x = 0; x < width; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            compressed.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.writeInt(width);
        h.writeInt(height);
        h.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", compressed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        out.writeInt(data.length);
        byte[] typeBytes = type.getBytes("US-ASCII");
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.writeInt((int) crc.getValue());
    }
}
