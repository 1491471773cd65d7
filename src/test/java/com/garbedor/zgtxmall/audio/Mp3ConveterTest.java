package com.garbedor.zgtxmall.audio;

import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class Mp3ConveterTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Two seconds of a 440 Hz tone, written the way AudioRecorder writes a take, become an MP3. */
	@Test
	public void recordedPcmBecomesMp3() throws Exception {
		File pcm = tmp.newFile("take.raw");
		File mp3 = new File(tmp.getRoot(), "take.mp3");
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(pcm))) {
			// Two seconds at SAMPLE_RATE samples per second. DataOutputStream writes each short
			// high byte first, so the file holds big-endian 16-bit samples.
			for (int i = 0; i < 2 * Mp3Conveter.SAMPLE_RATE; i++) {
				// An amplitude of 8000 stays well inside the short range, so no sample clips.
				out.writeShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / Mp3Conveter.SAMPLE_RATE)));
			}
		}

		new Mp3Conveter().encodeFile(pcm.getAbsolutePath(), mp3.getAbsolutePath());

		byte[] data = Files.readAllBytes(mp3.toPath());
		// The file must start with an ID3 tag, or with an MPEG frame sync: 11 set bits, that is
		// 0xFF followed by a byte whose top three bits are set.
		boolean id3 = data.length > 3 && data[0] == 'I' && data[1] == 'D' && data[2] == '3';
		assertTrue("frame sync or ID3 header", id3 || data.length > 2
				&& (data[0] & 0xFF) == 0xFF && (data[1] & 0xE0) == 0xE0);
		// 8 kbit/s for two seconds is about 2000 bytes, against 64000 bytes of PCM.
		assertTrue("size " + data.length, data.length > 1500 && data.length < 8000);
	}
}
