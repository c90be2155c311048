// Stand-in, for runs and tests on this machine: the phone network delivering the registry's SMS to the hub.
package standin;

import android.content.Context;
import android.content.Intent;

import java.io.ByteArrayOutputStream;

/**
 * Delivers a text the way Android hands an incoming SMS to apps: an
 * android.provider.Telephony.SMS_RECEIVED broadcast whose "pdus" extra holds a GSM SMS-DELIVER PDU,
 * which RegisterController's receiver parses with SmsMessage.createFromPdu. Texts must use only
 * characters that GSM 7-bit and ASCII share (letters, digits, ':').
 */
public final class SmsDelivery {
    private SmsDelivery() {
    }

    public static void deliver(Context context, String sender, String text) {
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        intent.putExtra("pdus", new Object[]{deliverPdu(sender, text)});
        intent.putExtra("format", "3gpp");
        context.sendBroadcast(intent);
    }

    static byte[] deliverPdu(String sender, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00); // no service centre address
        pdu.write(0x04); // SMS-DELIVER, no more messages
        String digits = sender.replaceAll("[^0-9]", "");
        pdu.write(digits.length());
        pdu.write(sender.startsWith("+") ? 0x91 : 0x81);
        writeSemiOctets(pdu, digits);
        pdu.write(0x00); // protocol identifier
        pdu.write(0x00); // GSM 7-bit default alphabet
        writeSemiOctets(pdu, "25010112000000"); // service centre time stamp
        pdu.write(text.length());
        int acc = 0;
        int bits = 0;
        for (char c : text.toCharArray()) {
            acc |= (c & 0x7F) << bits;
            bits += 7;
            while (bits >= 8) {
                pdu.write(acc & 0xFF);
                acc >>>= 8;
                bits -= 8;
            }
        }
        if (bits > 0) pdu.write(acc & 0xFF);
        return pdu.toByteArray();
    }

    private static void writeSemiOctets(ByteArrayOutputStream out, String digits) {
        for (int i = 0; i < digits.length(); i += 2) {
            int low = digits.charAt(i) - '0';
            int high = i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0xF;
            out.write(high << 4 | low);
        }
    }
}
