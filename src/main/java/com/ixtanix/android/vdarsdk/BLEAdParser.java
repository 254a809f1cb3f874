/*
 * Scans a Bluetooth LE advertising payload, structure by structure, for the first
 * manufacturer-specific entry that passes vendor, serial and IV checks, and returns its formatted
 * serial and a byte slice, or null.
 */
package com.ixtanix.android.vdarsdk;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class BLEAdParser {
	static final int IXTANIX_VENDOR_ID=56878;
	
	class VidiBeaconRecord {
		String serial;
		byte[] advDataToSend;
	}
	
	public VidiBeaconRecord getAdvertisedVidiBeacon(byte[] advPacket) {
		ByteBuffer b = ByteBuffer.wrap(advPacket).order(ByteOrder.LITTLE_ENDIAN);
		while (b.hasRemaining()) {
			int len = b.get()&0xff;
			// A zero length, or a length with no type byte after it, ends the scan.
			if (len==0 || !b.hasRemaining()) break;
			len--;
			int type = b.get()&0xff;
			// len now counts only data bytes after the type; a candidate needs at least 20.
			if (type!=0xff || b.remaining()<20 || len<20) {
				((Buffer) b).position(b.position()+Math.min(len, b.remaining()));
				continue;
			}
			
			// type=0xff
			int vendorID = b.getShort()&0xffff;
			char serialLetter=(char)b.get();
			int serialDigit = b.getShort()&0xffff;
			byte IV[]=new byte[4];
			b.get(IV);
			
			len-=2+1+2+4;
			
			if (vendorID!=IXTANIX_VENDOR_ID ||
				serialDigit==0 || serialDigit==65535 ||
				!(serialLetter>='A'&&serialLetter<='Z' || serialLetter>='a'&&serialLetter<='z') ||
				IV[0]==0&&IV[1]==0&&IV[2]==0&&IV[3]==0) {
				((Buffer) b).position(b.position()+Math.min(len, b.remaining()));
				continue;				
			}
			
			VidiBeaconRecord r=new VidiBeaconRecord();
			
			StringBuilder serial=new StringBuilder();
			serial.append(serialLetter);
			// Pads to at least four digits: 'B' with 7 gives B0007.
			serial.append(String.format("%04d",serialDigit));
			r.serial=serial.toString();
			
			// Position minus seven is the serial letter, so the slice starts there and spans at
			// most 23 bytes, cut at the packet end.
			r.advDataToSend=Arrays.copyOfRange(advPacket, b.position() - (1+2+1+2+1), Math.min(b.position()-(1+2+1+2+1)+31-8, advPacket.length));
			return r;
		}
		return null;
	}
}
