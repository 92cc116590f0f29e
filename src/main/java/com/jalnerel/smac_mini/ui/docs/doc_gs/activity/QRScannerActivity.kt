/*
 * Scans QR codes from the camera, shows the name and price of the item each code describes, and
 * adds it to a shared operation list on request. Camera frames pass through a BoxDetector that
 * wraps a QR-only BarcodeDetector. Its processor parses the first code into the item field and
 * updates the labels on the UI thread. The Add button reloads that item from the database by
 * sk_id, reads the typed quantity, and appends a priced GSOperation to the application's opList.
 * The camera starts once the preview surface exists and permission is granted, stops when the
 * surface is destroyed, and is released in onDestroy.
 */
package com.jalnerel.smac_mini.ui.docs.doc_gs.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.google.android.gms.vision.CameraSource
import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.gms.vision.barcode.BarcodeDetector
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.directory.Item
import com.jalnerel.smac_mini.context.documents.GSOperation
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.models.BoxDetector

class QRScannerActivity : AppCompatActivity() {
    lateinit var surfaceView: SurfaceView
    lateinit var barcodeDetector: BarcodeDetector
    lateinit var boxDetector: BoxDetector
    lateinit var tv_item_name: TextView
    lateinit var tv_item_price: TextView
    lateinit var et_quantity: TextInputEditText
    lateinit var b_add: MaterialButton
    lateinit var b_exit: MaterialButton
    /**
     * Holds the last successfully parsed QR item. It is written on the detector thread and read by
     * the Add button, which treats sk_id 0 as nothing scanned.
     */
    var item: Item = Item()
    private lateinit var cameraSource: CameraSource

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_qr_scanner)
        surfaceView = findViewById(R.id.sv_scanner)
        barcodeDetector = BarcodeDetector.Builder(
            this
        ).setBarcodeFormats(Barcode.QR_CODE).build()
        // cameraSource is built on boxDetector rather than barcodeDetector, so every frame goes
        // through this wrapper first.
        boxDetector = BoxDetector(barcodeDetector, 350, 350)
        tv_item_name = findViewById(R.id.tv_item_name)
        tv_item_price = findViewById(R.id.tv_item_price)
        b_add = findViewById(R.id.b_action)
        b_exit = findViewById(R.id.b_exit)
        et_quantity = findViewById(R.id.et_quantity)
        cameraSource = CameraSource.Builder(this, boxDetector).setRequestedPreviewSize(960, 640).build()
        surfaceView.holder.addCallback(object : SurfaceHolder.Callback {
            @SuppressLint("MissingPermission")
            override fun surfaceCreated(holder: SurfaceHolder) {
                //проверка
                if (ActivityCompat.checkSelfPermission(
                        this@QRScannerActivity,
                        Manifest.permission.CAMERA
                    ) != PackageManager.PERMISSION_GRANTED) {
                    // Without camera permission the preview stays blank. No permission request is
                    // made here.
                    return
                }
                cameraSource.start(holder)
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {

            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                // Stops capture when the preview surface goes away, for example when the activity
                // leaves the screen.
                cameraSource.stop()
            }
        })

        boxDetector.setProcessor(object : Detector.Processor<Barcode> {
            override fun release() {
            }

            // Called off the UI thread for each processed frame, which is why the labels are
            // updated through runOnUiThread.
            override fun receiveDetections(detections: Detector.Detections<Barcode>) {
                val barcodes = detections.detectedItems
                if (barcodes.size() != 0) {
                    try {
                        // Only the first detected code is used. A code that fails to parse leaves
                        // the previous item in place.
                        item = Item.getFromQR(barcodes.valueAt(0).displayValue)
                    } catch (e: Exception) {
                        return
                    }

                    // A snapshot, so the posted UI update shows this item even if a later frame
                    // reassigns item first.
                    val shown = item
                    runOnUiThread {
                        tv_item_name.text = CustomApplication.resources.getString(R.string.name) + ": " + shown.name
                        tv_item_price.text = CustomApplication.resources.getString(R.string.price) + ": " + shown.priceSell
                    }
                }
            }
        })
        b_add.setOnClickListener {
            if (item.sk_id != 0) {
                var quantity: Float = 0f

                val dbHelper = DBHelper(this)
                val operation = GSOperation()
                // A failed database load, or a quantity that is empty or not a number, ends the
                // click silently without adding anything.
                try {
                    operation.item.load(dbHelper.db, item.sk_id)
                    quantity = et_quantity.text.toString().toFloat()
                } catch (e: Exception) {
                    return@setOnClickListener
                }
                operation.quantity = quantity
                // Price comes from the database copy of the item, not from the values read off the
                // QR code.
                operation.price = operation.item.priceSell
                // For example, a priceSell of 2.5 and a quantity of 4 give a sum of 10.
                operation.sum = operation.item.priceSell * quantity
                (application as CustomApplication).opList.add(operation)
                // The activity stays open so several items can be added. Each Add replaces the
                // result with the latest item_id.
                setResult(RESULT_OK, Intent().putExtra("item_id", item.sk_id))
                Toast.makeText(this, CustomApplication.resources.getString(R.string.qr_item_added, item.name), Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this, CustomApplication.resources.getString(R.string.select_good), Toast.LENGTH_SHORT).show()
            }
        }
        b_exit.setOnClickListener {
            onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Also releases boxDetector, whose release() releases barcodeDetector (BoxDetector.kt).
        if (::cameraSource.isInitialized) {
            cameraSource.release()
        }
    }

    public override fun onBackPressed() {
        super.onBackPressed()
        setResult(RESULT_OK, Intent())
        finish()
    }
}
