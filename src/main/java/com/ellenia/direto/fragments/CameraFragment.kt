/*
 * Keeps one camera open only while the preview surface exists and the screen is resumed. The
 * surface callback opens the camera and starts the preview. surfaceDestroyed and onPause both
 * release it, and onResume reopens it on the kept surface if that surface is still valid. A tap on
 * the card outline takes one picture at a time. What the view model reports through resultEvent
 * becomes the activity's result, and the activity then finishes.
 */
package com.ellenia.direto.fragments

import android.hardware.Camera
import android.os.Bundle
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.Observer
import com.ellenia.direto.databinding.CameraFragmentBinding
import com.ellenia.direto.viewmodel.CameraViewModel
import com.ellenia.marieMarieBakery.R

/**
 * Scans a card: the camera's preview fills the screen with the card's outline over it; a tap on
 * the card takes its picture and hands what was read back to the new-card screen.
 */
@Suppress("DEPRECATION")
class CameraFragment : BaseFragment<CameraViewModel, CameraFragmentBinding>(), SurfaceHolder.Callback {

    override fun getViewModelClass() = CameraViewModel::class.java

    override fun getLayoutId(): Int = R.layout.camera_fragment

    private var camera: Camera? = null

    /**
     * True from takePicture until its callback runs, so further taps are ignored meanwhile;
     * releaseCamera clears it too.
     */
    private var capturing = false

    /**
     * Kept so onResume can reopen the camera when onPause released it but the surface was never
     * destroyed.
     */
    private var previewHolder: SurfaceHolder? = null

    override fun setupObservers() {
        binding.setViewModel(viewModel)
        viewModel.resultEvent.observe(this, Observer { (resultCode, data) ->
            activity?.setResult(resultCode, data)
            activity?.finish()
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val preview = SurfaceView(view.context)
        view.findViewById<FrameLayout>(R.id.camera_preview).addView(preview)
        preview.holder.addCallback(this)
        view.findViewById<ImageView>(R.id.card).setOnClickListener { capture() }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        previewHolder = holder
        // Camera.open throws when the camera is busy or refused and returns null when there is
        // none; both cases go to onCameraUnavailable.
        val camera = try {
            Camera.open()
        } catch (e: RuntimeException) {
            null
        }
        if (camera == null) {
            viewModel.onCameraUnavailable()
            return
        }
        this.camera = camera
        camera.setPreviewDisplay(holder)
        camera.startPreview()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        previewHolder = null
        releaseCamera()
    }

    private fun capture() {
        val camera = camera ?: return
        if (capturing) return
        capturing = true
        camera.takePicture(null, null) { _, _ ->
            if (this.camera === camera) {
                camera.startPreview()
                capturing = false
            }
            // Called even when the camera was released meanwhile.
            viewModel.onCaptured()
        }
    }

    private fun releaseCamera() {
        camera?.apply {
            stopPreview()
            release()
        }
        camera = null
        capturing = false
    }

    override fun onResume() {
        super.onResume()
        val holder = previewHolder
        if (camera == null && holder != null && holder.surface.isValid) {
            surfaceCreated(holder)
        }
    }

    override fun onPause() {
        releaseCamera()
        super.onPause()
    }
}
