/*
 * Draws on DrawingView with synthetic touch events and samples pixels of its bitmap. The tests
 * cover strokes, undo, redo, clear, colour and tool choice, the eraser, background colour and
 * image, and saving. Native graphics mode lets the canvas rasterize strokes for real, so pixel
 * reads reflect drawing. Toolbar items are fired through the menu in code, and list dialogs are
 * clicked row by row. The main looper is idled where a click posts work.
 */
package toolbox.xmzephyr.plantainlab

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import androidx.appcompat.app.AlertDialog
import com.google.android.material.appbar.MaterialToolbar
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DrawingActivityTest {

    private fun launch(): DrawingActivity = Robolectric.buildActivity(DrawingActivity::class.java).setup().get()

    private fun view(a: Activity) = a.findViewById<DrawingView>(R.id.drawing_view)

    /** A horizontal stroke across the middle of the view, by touch events. */
    private fun swipe(v: View) {
        // The stroke runs along the vertical centre, from 10 px inside the left edge to 10 px
        // inside the right, so it crosses the pixel that middle() samples.
        val y = v.height / 2f
        // All three events share one down time and event time. The view receives a down, a single
        // move to the centre and an up.
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to v.width / 2f, MotionEvent.ACTION_UP to v.width - 10f)
            .forEach { (action, x) -> v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0)) }
    }

    /**
     * Samples the centre pixel of the view's bitmap, the point every swipe passes through.
     */
    private fun middle(v: DrawingView) = v.getBitmap().let { it.getPixel(it.width / 2, it.height / 2) }

    private fun menu(a: Activity, id: Int) =
        a.findViewById<MaterialToolbar>(R.id.toolbar).menu.performIdentifierAction(id, 0)

    /**
     * Finds the list row whose adapter item equals the given name and clicks it. first throws if
     * no row matches.
     */
    private fun pick(name: String) {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val list = dialog.listView
        val i = (0 until list.adapter.count).first { list.adapter.getItem(it) == name }
        list.performItemClick(list.getChildAt(i), i, list.adapter.getItemId(i))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun strokesUndoRedoAndClear() {
        val a = launch()
        val v = view(a)
        assertTrue(v.width > 0 && v.height > 0)
        // A new canvas starts white.
        assertEquals(Color.WHITE, middle(v))

        swipe(v)
        // The default tool draws black.
        assertEquals(Color.BLACK, middle(v))
        a.findViewById<View>(R.id.btn_undo).performClick()
        assertEquals(Color.WHITE, middle(v))
        a.findViewById<View>(R.id.btn_redo).performClick()
        assertEquals(Color.BLACK, middle(v))
        a.findViewById<View>(R.id.btn_clear).performClick()
        assertEquals(Color.WHITE, middle(v))
        // Nothing is left to redo after clearing.
        a.findViewById<View>(R.id.btn_redo).performClick()
        assertEquals(Color.WHITE, middle(v))
    }

    @Test
    fun colourBrushWidthAndEraserKeepsTheBackground() {
        val a = launch()
        val v = view(a)
        a.findViewById<View>(R.id.btn_color).performClick()
        pick("红")
        assertEquals("已选择 红", ShadowToast.getTextOfLatestToast())
        a.findViewById<View>(R.id.btn_brush).performClick()
        // The chosen tool is shown at full alpha while the other tools are dimmed.
        assertEquals(1f, a.findViewById<View>(R.id.btn_brush).alpha)
        assertTrue(a.findViewById<View>(R.id.btn_pencil).alpha < 1f)
        swipe(v)
        // The brush at size 8 is 16 px wide: 6 px off the line is still painted.
        val b = v.getBitmap()
        assertEquals(Color.RED, b.getPixel(b.width / 2, b.height / 2 + 6))

        // The background colour is set through the toolbar menu and the same list dialog.
        menu(a, R.id.menu_bg_color)
        pick("蓝")
        a.findViewById<View>(R.id.btn_eraser).performClick()
        assertTrue(a.findViewById<View>(R.id.btn_brush).alpha < 1f)
        // Setting progress in code changes the size used by the next stroke.
        a.findViewById<SeekBar>(R.id.seek_size).progress = 20
        swipe(v)
        // After erasing over the red stroke, the centre shows the blue background, not red and not
        // white.
        assertEquals(Color.BLUE, middle(v))
    }

    @Test
    fun backgroundImageFromThePicker() {
        val a = launch()
        menu(a, R.id.menu_bg_image)
        // The menu item starts an image picker for a result. The request is captured here instead
        // of being run.
        val request = shadowOf(a).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        assertEquals("image/*", request.intent.type)

        val png = File(a.cacheDir, "bg.png")
        val image = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }
        // A 4×4 solid green PNG is written to the cache directory and returned as a file URI. The
        // centre pixel turning green shows the image covers the canvas centre.
        png.outputStream().use { image.compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        assertEquals(Color.GREEN, middle(view(a)))
    }

    @Test
    fun saveWritesThePictureAsPng() {
        val a = launch()
        val v = view(a)
        swipe(v)
        menu(a, R.id.menu_save)
        // The picture goes to the app's external Pictures directory. Exactly one file is expected,
        // so the directory must start empty in each run.
        val files = a.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.listFiles()!!
        assertEquals(1, files.size)
        assertTrue(files[0].name.endsWith(".png"))
        assertTrue(ShadowToast.getTextOfLatestToast().contains(files[0].name))
        val saved = files[0].inputStream().use { BitmapFactory.decodeStream(it) }
        // sameAs compares pixel data, so the saved PNG must decode to exactly the view's bitmap.
        assertTrue(saved.sameAs(v.getBitmap()))
        assertEquals(Color.BLACK, saved.getPixel(saved.width / 2, saved.height / 2))
    }
}
