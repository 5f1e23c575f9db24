/*
 * Decodes a QR code from a single Bitmap passed in the starting Intent under EXTRA_FRAME, posts
 * its text on the default EventBus as an EventMessage with code 4116, and closes. When no frame is
 * given or no code is found, it shows a toast and the activity stays open.
 */
package com.dravitec.view.zxing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.dravitec.R;
import com.dravitec.util.EventMessage;
import com.dravitec.util.ToastUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import de.greenrobot.event.EventBus;

/**
 * 扫描教练的二维码：用 ZXing 解出画面中的二维码文字（教练 id），以事件 4116 发给签到找教练页后关闭。
 * 这里没有相机（设备），所以只保留最少的部分：要解码的画面是 extra "frame"（Bitmap）给出的一帧；
 * 没有画面或画面里没有二维码时提示并停留在本页。
 */
public class CaptureActivity extends Activity {

    public static final String EXTRA_FRAME = "frame";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ka_activity_capture);
        Bitmap frame = getIntent().getParcelableExtra(EXTRA_FRAME);
        if (frame == null) {
            ToastUtils.showLoadingToast(this, "无法打开相机");
            return;
        }
        String text = decode(frame);
        if (text == null) {
            ToastUtils.showLoadingToast(this, "未识别到二维码");
            return;
        }
        EventBus.getDefault().post(new EventMessage(4116, text));
        finish();
    }

    /**
     * 画面中二维码的文字；没有二维码时为 null
     */
    private static String decode(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        // One int per pixel: getPixels fills ARGB values row by row with a stride of width, which
        // is the layout RGBLuminanceSource reads.
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            // HybridBinarizer turns luminance into black and white before QRCodeReader looks for a
            // code; only QR codes are read here.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (ReaderException e) {
            // Any failure to find or read a code ends as null, which onCreate treats as no code.
            return null;
        }
    }
}
