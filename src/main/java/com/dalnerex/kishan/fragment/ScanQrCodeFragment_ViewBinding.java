/*
 * ButterKnife binding for ScanQrCodeFragment. It fills the fragment's view fields from the
 * inflated layout, and unbind() clears them again.
 */
package com.dalnerex.kishan.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.dalnerex.kishan.R;
import com.dalnerex.kishan.widget.PinView;
import com.dalnerex.kishan.widget.PointsOverlayView;

public class ScanQrCodeFragment_ViewBinding implements Unbinder {
    private ScanQrCodeFragment target;

    public ScanQrCodeFragment_ViewBinding(ScanQrCodeFragment target, View source) {
        this.target = target;

        // btnOk and scratchCode are required and the lookup fails if they are absent. The reader
        // and overlay are optional and may stay null.
        target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", Button.class);
        target.scratchCode = Utils.findRequiredViewAsType(source, R.id.pvScratchCode, "field 'scratchCode'", PinView.class);
        target.qrCodeReaderView = Utils.findOptionalViewAsType(source, R.id.qrdecoderview,"field 'qrCodeReaderView'", QRCodeReaderView.class);
        target.points_overlay_view = Utils.findOptionalViewAsType(source, R.id.points_overlay_view,"field 'points_overlay_view'", PointsOverlayView.class);
    }

    @Override
    public void unbind() {
        ScanQrCodeFragment target = this.target;
        // A second unbind call throws instead of silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnOk = null;
        target.scratchCode = null;
        target.qrCodeReaderView = null;
        target.points_overlay_view = null;
    }
}
