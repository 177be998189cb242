/*
 * Opens a dialog on the settings screen for shake detection and starts accelerometer sampling. The
 * activity itself receives sensor events and step callbacks. Each click builds a new StepFilter
 * with the activity as its listener. It then registers the activity on the default accelerometer
 * at the fastest rate. The dialog cannot be cancelled, so its close button is the way out.
 */
package app.listeners

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import app.sensor.StepFilter
import com.elverel.walkandearn.R
import com.elverel.walkandearn.activitys.SettingActivity

class ShakeDialogClick(
    private val activity: SettingActivity
) : View.OnClickListener {

    override fun onClick(v: View?) {

        val activity = activity
        try {


            val layout = activity.layoutInflater.inflate(R.layout.shake, null)

            val close = layout.findViewById<ImageView>(R.id.close)


            // setCancelable(false) blocks back presses and outside taps, so dismissal and sensor
            // cleanup go through the close button's listener.
            val builder: AlertDialog = AlertDialog.Builder(activity)
                .setView(layout)
                .setCancelable(false)
                .create()


            // The filter and sensor fields are replaced on every click, so earlier values on the
            // activity are overwritten.
            activity.stepCounter = StepFilter()
            activity.stepCounter!!.listener = activity
            activity.sensorManager = activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager
            activity.stepSensor = activity.sensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
            // Registration happens before the dialog shows, so sampling is already running when
            // the user sees it.
            activity.sensorManager!!.registerListener(activity, activity.stepSensor, SensorManager.SENSOR_DELAY_FASTEST)

            val window = builder.window
            // A transparent window background lets the inflated layout set the dialog's visible
            // shape.
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            // Receives both the dialog and the activity, so it can close one and reach the sensor
            // fields on the other.
            close.setOnClickListener(StopSensorClickListener(builder, activity))

            builder.show()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
