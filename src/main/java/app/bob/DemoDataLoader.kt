/*
 * Builds demo chart data from a bundled JSON resource, re-timing its readings so they end just
 * before the current minute and its prediction starts just after.
 */
package app.bob

import android.content.Context
import com.almedor.meldarel.R
import com.almedor.meldarel.model.BobData
import com.almedor.meldarel.model.Star
import com.almedor.meldarel.repository.BaseRepository
import org.joda.time.DateTime

object DemoDataLoader {
	fun loadDemoData(context: Context): BobData {
		val inputStream = context.resources.openRawResource(R.raw.demo)
		// available() sets the buffer size, so only the bytes it reports are read and decoded.
		val size: Int = inputStream.available()
		val buffer = ByteArray(size)
		inputStream.use { it.read(buffer, 0, size) }
		val data: String = String(buffer, Charsets.UTF_8)
		val demoData = BaseRepository.createGson().fromJson(data, BobData::class.java)
		// Seconds and millis are zeroed so every generated timestamp falls on a whole minute.
		val now = DateTime.now().withSecondOfMinute(0).withMillisOfSecond(0).minusMinutes(3)
		var i = 0
		// Drops indices 0, 3, 6 and so on, so 9 source readings leave 6.
		val stars = ArrayList(demoData.stars.filter { (i++ % 3 != 0)})
		val starsAdj = ArrayList<Star>()
		var time = now
		// Walking backwards gives the last kept reading the time now and each earlier one 5
		// minutes less, so the new list is newest-first.
		for (star in stars.toList().reversed()) {
			starsAdj += Star(time, star.sgv)
			time = time.minusMinutes(5)
		}
		val prediction = ArrayList<Star>()
		var predictionTime = now.plusMinutes(5)
		for (star in demoData.prediction.toList()) {
			prediction += Star(predictionTime, star.sgv)
			predictionTime = predictionTime.plusMinutes(5)
		}
		return BobData(now,
							  prediction,
							  demoData.sgv,
							  now,
							  demoData.starCount,
							  now,
							  starsAdj,
							  demoData.text,
							  demoData.trend,
							  demoData.cgmInterval,
							  listOf())
	}
}
