/*
 * Picks the message text shown for a glucose reading. configure copies the persona flags from the
 * Language and reads the stored settings. It then chooses one raw CSV resource and one of three
 * loaders, and that loader fills one picker: a column list keyed by valuation, a section-by-trend
 * matrix, or a list of bands sorted by ceiling. All state lives in this object, and Alternatives
 * and the pickers read its filter and persona flags while they run. Until configure has run, no
 * picker exists and getMessage starts from an empty string; getMessage then asks the active
 * picker, inserts the user name and prefixes the reading.
 */
package app.bob

import android.content.Context
import android.util.Log
import app.repository.AppSettings
import com.almedor.meldarel.R
import com.almedor.meldarel.model.DiabetesType
import com.almedor.meldarel.model.Language
import com.almedor.meldarel.model.SGV
import com.opencsv.CSVParserBuilder
import com.opencsv.CSVReaderBuilder
import java.io.InputStreamReader
import java.util.Locale

object Messages {
  /**
   * Set from the clean-mode setting; it selects the clean variants of the English message files.
   */
  private var clean = false

  /**
   * When true, Alternatives drops any message that contains one of CountryCodes.getCodes(),
   * ignoring case; configure sets it before any file is loaded.
   */
  private var type2Filter = false
  /**
   * Filled by loadBandTable and read by getMessage only when useTrendPicker is set.
   */
  private var trendPicker: TrendMessagePicker? = null
  /**
   * Filled by loadTrendBands and read by getMessage when neither useTrendPicker nor
   * useColumnPicker is set.
   */
  private var bandTable: BandMessages? = null
  /**
   * Filled by loadColumns and read when useColumnPicker is set.
   */
  private var columnPicker: ValuationMessagePicker? = null

  /**
   * These flags decide both which loader configure runs and which picker getMessage asks;
   * useTrendPicker is true only when the other two are false.
   */
  private var useBandTable = false
  private var useColumnPicker = false
  private var useTrendPicker = false
  /**
   * Resource format string that every picker returns when the chosen alternatives are empty; being
   * lateinit, it exists only after configure has finished.
   */
  lateinit var defaultSgvMessage: String
  /**
   * When set, Alternatives keeps only the messages it allows, and the type 2 filter is not
   * applied.
   */
  private var bannerWhitelist: MessageWhitelist? = null

  /**
   * Copied from the Language in configure; they select the message file and, together with the
   * variant flags, which picker and which column a reading uses.
   */
  var happy = false
  var snarky = false
  var karen = false
  var dadBob = false
  var cineman = false
  var pumpkin = false
  var frosty = false
  var happyMom = false

  /**
   * Each is set in configure by comparing the language's primary code with a fixed literal; they
   * gate the picker choice and the special column indexes.
   */
  var variantOne = false
  var variantTwo = false
  var variantThree = false
  var variantFour = false
  var variantFive = false
  var variantSix = false
  var variantSeven = false
  var variantEight = false

  /**
   * Placed between the reading and the message when getMessage adds the prefix; configure replaces
   * it with the resource value.
   */
  private var sgvSeparator = "."

  /**
   * Order matters: flags and filters are set first because the loaders and Alternatives read them,
   * and defaultSgvMessage is set last. In each resource when, the first matching persona wins, so
   * snarky beats karen. A persona with no file for its language gets that language's plain file,
   * and unknown codes get the plain English file.
   */
  fun configure(context: Context, lang: Language) {
    happy = lang.isHappy
    snarky = lang.isSnarky
    karen = lang.isKaren
    dadBob = lang.isDadBob
    cineman = lang.isCineman
    pumpkin = lang.isPumpkin
    frosty = lang.isFrosty
    happyMom = lang.isHappyMom

    variantOne = lang.primaryLanguageCode == ""
    variantTwo = lang.primaryLanguageCode == ""
    variantSeven = lang.primaryLanguageCode == ""
    variantThree = lang.primaryLanguageCode == ""
    variantFour = lang.primaryLanguageCode == ""
    variantFive = lang.primaryLanguageCode == ""
    variantSix = lang.primaryLanguageCode == ""
    variantEight = lang.primaryLanguageCode == ""

    clean = AppSettings.isCleanMode()

    // Column files hold one message list per valuation instead of one per trend.
    useColumnPicker = ((variantTwo && (karen || pumpkin)) || (variantSix && (karen || frosty)) ||
                       (variantSeven && (snarky || karen)) ||
                       (variantOne && (karen || pumpkin)))

    useBandTable =
      (variantFour || variantFive || (variantSix && snarky))

    useTrendPicker = !useBandTable && !useColumnPicker

    sgvSeparator = context.getString(R.string.bob_sgvSeparator)

    val langCode = lang.primaryLanguageCode.lowercase(Locale.getDefault())
    val resource: Int = when (langCode) {
      "" -> {
        when {
          snarky -> R.raw.messages_de_snarky
          karen -> R.raw.messages_de_karen
          dadBob -> R.raw.messages_de_dadbob
          pumpkin -> R.raw.messages_de_pumpkin
          frosty -> R.raw.messages_de_frosty
          else -> R.raw.messages_de
        }
      }

      "" -> {
        if (snarky) {
          R.raw.messages_fi_snarky
        } else if (karen) {
          R.raw.messages_fi_karen
        } else {
          R.raw.messages_fi
        }
      }

      "" -> {
        when {
          snarky -> R.raw.messages_fr_snarky
          karen -> R.raw.messages_fr_karen
          dadBob -> R.raw.messages_fr_dadbob
          frosty -> R.raw.messages_fr_frosty
          else -> R.raw.messages_fr
        }
      }

      "" -> R.raw.messages_es
      "" -> (if (snarky) R.raw.messages_pt_br_snarky else R.raw.messages_pt_br)
      "" -> (if (snarky) R.raw.messages_sv_snarky else R.raw.messages_sv)
      "" -> {
        when {
          snarky ->
              (if (clean) R.raw.messages_en_snarky_clean else R.raw.messages_en_snarky)
          frosty ->
              (if (clean) R.raw.messages_en_frosty_clean else R.raw.messages_en_frosty)
          karen -> R.raw.messages_en_karen
          dadBob -> (if (clean) R.raw.messages_en_dadbob_clean else R.raw.messages_en_dadbob)
          cineman -> (if (clean) R.raw.messages_en_cineman_clean else R.raw.messages_en_cineman)
          pumpkin -> (if (clean) R.raw.messages_en_pumpkin_clean else R.raw.messages_en_pumpkin)
          // The happy mom file is used only when its setting is on; otherwise the plain English
          // file is chosen, whatever the clean mode.
          happyMom -> {
            if (AppSettings.isHappyMomEnabled()) {
              R.raw.messages_en_happymom
            } else {
              R.raw.messages_en
            }
          }

          else -> (if (clean) R.raw.messages_en_clean else R.raw.messages_en)
        }
      }

      else -> R.raw.messages_en
    }

    // Restrict messages to the banner whitelist when enabled
    if (AppSettings.isBannerWhitelistEnabled()) {
      Log.d("Messages", "Enable banner whitelist")
      bannerWhitelist = MessageWhitelist(context, R.raw.banner_whitelist)
    } else {
      bannerWhitelist = null
    }

    // The stored diabetes type is compared with the value of DiabetesType.TYPE2.
    type2Filter = AppSettings.LoginMethod.getDiabetesType() == DiabetesType.TYPE2.value

    if (type2Filter) {
      Log.d("Messages", "Enable type2 filter")
    }

    // Loaded after the filters are set: the band table filters its alternatives as it loads.
    if (useBandTable) {
      loadTrendBands(context, resource)
    } else if (useColumnPicker) {
      loadColumns(context, resource)
    } else {
      loadBandTable(context, resource)
    }

    defaultSgvMessage = context.resources.getString(R.string.bob_yourSugarIs_format)
  }

  /**
   * Reads a file separated by ';' with '^' as the quote character, and skips its header row. Rows
   * must have exactly 3 fields, or 4 for variantTwo with happy or snarky; any other row is skipped
   * silently. Non-blank cells are added untrimmed to the list of their column and are not filtered
   * here. On a read failure the lists keep what was read, and the picker is built anyway.
   */
  private fun loadColumns(context: Context, resource: Int) {
    val v1 = ArrayList<String>()
    val v2 = ArrayList<String>()
    val v3 = ArrayList<String>()
    val v4 = ArrayList<String>()
    // There are always four lists, so index 3 exists even when rows have three fields; that list
    // then stays empty and yields the default message.
    val messages = mutableListOf(v1, v2, v3, v4)

    try {
      val inputStream = context.resources.openRawResource(resource)

      val format = CSVParserBuilder().withSeparator(';').withQuoteChar('^').build()
      // Create a CSV reader
      val csvReader =
        CSVReaderBuilder(InputStreamReader(inputStream)).withCSVParser(format)
          .build()
      var skipRows = 1

      // Read the data from the CSV file
      var line: Array<String>?
      while (csvReader.readNext().also { line = it } != null) {
        if (skipRows > 0) {
          skipRows--
        } else {
          val columnCount =
            if (variantTwo && (happy || snarky)) 4 else 3
          if (line?.size == columnCount) {
            for (idx in 0 until columnCount) {
              if (line!![idx].trim().isNotEmpty()) {
                messages[idx].add(line!![idx])
              }
            }
          }
        }
      }
      csvReader.close()
    } catch (e: Exception) {
      // Missing messages fall back to the default message.
    }

    columnPicker = ValuationMessagePicker(messages)
  }

  /**
   * Builds 6 sections of 5 trend columns each. When the first field starts with a section heading,
   * the current section switches and the row after the heading is skipped. Other rows with exactly
   * 5 fields add their non-blank cells to the current section, and rows that come before any
   * heading land in section 0. On a read error the matrix keeps what was read.
   */
  private fun loadBandTable(context: Context, resource: Int) {
    val columnCount = 6
    val rowCount = 5

    val messageMatrix = MutableList(columnCount) {
      MutableList(rowCount) {
        mutableListOf<String>()
      }
    }
    var skipRows = 0
    var currentSection = 0

    // The value is 5, the inner list size, which matches TrendMessagePicker's trend column indexes
    // 0 to 4.
    val columns = messageMatrix[0].size
    try {
      val inputStream = context.resources.openRawResource(resource)

      val format = CSVParserBuilder().withSeparator(';').withQuoteChar('^').build()
      // Create a CSV reader
      val csvReader =
        CSVReaderBuilder(InputStreamReader(inputStream)).withCSVParser(format)
          .build()

      // Read the data from the CSV file
      var line: Array<String>?
      while (csvReader.readNext().also { line = it } != null) {
        if (skipRows > 0) {
          skipRows--
        } else {
          if (line!![0].startsWith("VERY HIGH (", ignoreCase = true)) currentSection = 0
          else if (line!![0].startsWith("HIGH (", ignoreCase = true)) currentSection = 1
          else if (line!![0].startsWith("UPPER IN RANGE (", ignoreCase = true)) currentSection = 2
          else if (line!![0].startsWith("LOWER IN RANGE (", ignoreCase = true)) currentSection = 3
          else if (line!![0].startsWith("", ignoreCase = true)) currentSection = 4
          else if (line!![0].startsWith("UNICORN (", ignoreCase = true)) currentSection = 5
          else {
            if (line!!.size == columns) {
              for (idx in 0 until columns) {
                if (line!![idx].trim().isNotEmpty()) {
                  messageMatrix[currentSection][idx].add(line!![idx])
                }
              }
            }
            // Skips the skipRows reset below, so only heading rows reach it.
            continue
          }
          // The row after a section header is skipped
          skipRows = 1
        }
      }
      csvReader.close()
    } catch (e: Exception) {
      // Missing messages fall back to the default message.
    }

    for (sectionIdx in 0 until rowCount) {
      for (columnIdx in 0 until columns) {
        if (messageMatrix[sectionIdx][columnIdx].isEmpty()) {
          // empty cells fall back to the default message when picked
        }
      }
    }

    trendPicker = TrendMessagePicker(messageMatrix)
  }

  /**
   * Each row with exactly 9 fields becomes a band: field 0 is the threshold, field 1 the ceiling
   * in mg/dL, and fields 2 to 8 are seven trend cells. Each trend cell becomes an Alternatives and
   * is filtered as it loads. If field 0 or 1 is not a number, the exception ends reading, and the
   * bands parsed before that row are kept.
   */
  private fun loadTrendBands(context: Context, resource: Int) {
    val trendBands: MutableList<TrendBand> = mutableListOf()

    var skipRows = 1
    try {
      val inputStream = context.resources.openRawResource(resource)

      // Unlike the other two loaders, this one sets no quote character.
      val format = CSVParserBuilder().withSeparator(';').build()
      // Create a CSV reader
      val csvReader =
        CSVReaderBuilder(InputStreamReader(inputStream)).withCSVParser(format)
          .build()

      // Read the data from the CSV file
      var line: Array<String>?
      while (csvReader.readNext().also { line = it } != null) {
        if (skipRows > 0) {
          skipRows--
        } else {
          if (line?.size == 9) {
            val messagesData =
              line!!.slice(2..8)
            val messagesList = messagesData.map {
              Alternatives(it.split(*charArrayOf()))
            }
            val band =
              TrendBand(line!![0].toDouble(), line!![1].toDouble(), messagesList)
            trendBands.add(band)
          }
        }
      }
      csvReader.close()
    } catch (e: Exception) {
      // Missing messages fall back to the default message.
    }

    // Sorting lets BandMessages take the first band whose ceiling the reading reaches.
    if (trendBands.size > 1) {
      trendBands.sortWith(BandComparator())
    }
    bandTable = BandMessages(trendBands)
  }

  /**
   * Reads bannerWhitelist and type2Filter when it is built, so the filters in force at
   * construction apply. The no-argument constructor leaves an empty list.
   */
  class Alternatives() {
    var alternatives: List<String> = ArrayList()

    constructor(alternatives: List<String>) : this() {
      // The banner whitelist takes precedence over the type 2 filter
      this.alternatives = if (bannerWhitelist != null) {
        bannerWhitelist?.filterAllowed(alternatives)!!
      } else if (type2Filter) {
        alternatives.filter {
          CountryCodes.getCodes().none { code ->
            it.contains(code, true)
          }
        }
      } else {
        alternatives
      }
    }
  }

  /**
   * Only ceilingMgPerDl is compared when choosing a band; when loaded from a file, trends holds
   * seven entries, indexed as 7 minus the trend code.
   */
  class TrendBand(
    val thresholdMgPerDl: Double,
    val ceilingMgPerDl: Double,
    val trends: List<Alternatives>
  )

  /**
   * Sorts by ceiling in descending order: ceilings 80, 250 and 180 become 250, 180, 80. A reading
   * of 200 mg/dL then stops at the 180 band, and a reading of 60 matches no band.
   */
  private class BandComparator : Comparator<TrendBand> {
    override fun compare(o1: TrendBand, o2: TrendBand): Int {
      // ceilingMgPerDl is the threshold limit of the band
      // Sort order should be highest  to lowest
      return o2.ceilingMgPerDl.compareTo(o1.ceilingMgPerDl)
    }
  }

  private class BandMessages(private val messageLines: List<TrendBand>) {
    /**
     * Merges the alternatives of every trend in the band into one list; wrapping that list in a
     * new Alternatives filters it again.
     */
    private fun collectMessages(c: TrendBand): MutableList<String> {
      val list = mutableListOf<String>()
      for (tree in c.trends) {
        list.addAll(tree.alternatives)
      }
      return list
    }

    /**
     * forceCollect ignores the trend and draws from all of the band's messages; a null return
     * means the reading is below every ceiling.
     */
    fun pickMessage(sgv: SGV, trend: Int?, forceCollect: Boolean): String? {
      // Trends past 7 (not computable, out of range) pick as steady, as a missing trend does.
      val trendIdxWhenDirty = trend?.takeIf { it <= 7 } ?: 4
      for (band in messageLines) {
        if (sgv.sgvMgPerDl >= band.ceilingMgPerDl) {
          // Trend 1 maps to index 6 and trend 7 to index 0; the fallback of 4 maps to index 3.
          val trendIdx = 7 - trendIdxWhenDirty

          // Dirty when trendIdx would run past the end: with seven trends, trend 0 needs eight (8
          // - 0) and so collects all messages, as does any negative trend.
          val isDirty = band.trends.size < (8 - trendIdxWhenDirty)
          val alternatives =
            if (forceCollect || isDirty) {
              // Use all trend messages of the band
              Alternatives(collectMessages(band))
            } else {
              band.trends[trendIdx]
            }
          var msg: String
          if (alternatives.alternatives.isEmpty()) {
            msg = defaultSgvMessage
          } else {
            msg = alternatives.alternatives.random().trim()
          }

          val values = msg.split(*charArrayOf())

          // Drop a leading number up to the first '-'
          if (values[0].toIntOrNull() != null) {
            // With no '-', indexOf returns -1, so start is 0 and the text stays whole; a '-' at
            // index 2 gives start 3.
            val start = msg.indexOf('-') + 1
            msg = msg.slice(start until msg.length)
          }
          return msg
        }
      }
      // No band matches the value
      return null
    }
  }

  /**
   * Chooses one of the four columns from loadColumns by valuation and wraps it in Alternatives, so
   * the whitelist and type 2 filters apply at every pick. It returns a trimmed random message, or
   * the default when the column is empty.
   */
  class ValuationMessagePicker(private val messageColumns: List<List<String>>) {
    fun pickMessage(sgv: SGV): String {
      val messageIndex =
        if ((variantTwo || variantOne) && pumpkin) {
          when (sgv.valuation) {
            SGV.Valuation.HIGH, SGV.Valuation.VERY_HIGH -> 0
            SGV.Valuation.LOW, SGV.Valuation.VERY_LOW -> 1
            SGV.Valuation.GOOD -> 2
          }
        } else if (variantTwo && (happy || snarky) && sgv.sgvMgPerDl.toInt() == 100 &&
                   (AppSettings.getGlucoseUnit() == "")) {
          3
        } else {
          when (sgv.valuation) {
            SGV.Valuation.VERY_LOW, SGV.Valuation.LOW -> 0
            SGV.Valuation.GOOD -> 1
            SGV.Valuation.HIGH, SGV.Valuation.VERY_HIGH -> 2
          }
        }
      var alternatives =
        Alternatives(messageColumns[messageIndex])

      var msg: String
      if (alternatives.alternatives.isEmpty()) {
        msg = defaultSgvMessage
      } else {
        msg = alternatives.alternatives.random().trim()
      }

      val values = msg.split(*charArrayOf())

      // Drop a leading number up to the first '-'
      if (values[0].toIntOrNull() != null) {
        // The same slice arithmetic as in BandMessages.
        val start = msg.indexOf('-') + 1
        msg = msg.slice(start until msg.length)
      }

      return msg.replace("", "\n")
    }
  }

  /**
   * Indexes the matrix from loadBandTable by section, chosen by valuation, and column, chosen by
   * trend; for example, trend 5 with valuation LOW reads messageColumns[3][3]. Unlike the other
   * pickers, it does not trim the chosen message.
   */
  class TrendMessagePicker(private val messageColumns: List<List<List<String>>>) {
    fun pickMessage(sgv: SGV, trend: Int?): String {
      // Codes 1 and 2 share column 0, and codes 6 and 7 share column 4; null and any other code
      // read column 2, the same as trend 4.
      val index = when (trend) {
        1, 2 -> 0
        3 -> 1
        4 -> 2
        5 -> 3
        6, 7 -> 4
        else -> 2
      }
      val messageIndex =
        if ((variantTwo) && (happy || snarky || frosty) && sgv.sgvMgPerDl.toInt() == 100 &&
            (AppSettings.getGlucoseUnit() == "")) {
          // Section 5 is always read at column 2, whatever the trend.
          5
        } else {
          when (sgv.valuation) {
            SGV.Valuation.VERY_HIGH -> 0
            SGV.Valuation.HIGH -> 1
            SGV.Valuation.GOOD -> 2
            SGV.Valuation.LOW -> 3
            SGV.Valuation.VERY_LOW -> 4
          }
        }

      val alternatives =
        Alternatives(messageColumns[messageIndex][if (messageIndex == 5) 2 else index])
      var msg: String
      if (alternatives.alternatives.isEmpty()) {
        msg = defaultSgvMessage
      } else {
        msg = alternatives.alternatives.random()
      }

      val values = msg.split(*charArrayOf())

      // Drop a leading number up to the first '-'
      if (values[0].toIntOrNull() != null) {
        val start = msg.indexOf('-') + 1
        msg = msg.slice(start until msg.length)
      }

      return msg.replace("", "\n")
    }
  }

  /**
   * noPrefix only suppresses the reading prefix. A missing picker, or a band table with no
   * matching band, gives an empty message that still goes through the steps below.
   */
  fun getMessage(sgv: SGV, trend: Int?, noPrefix: Boolean = false): String {
    var msg: String = when {
      useTrendPicker -> {
        trendPicker?.pickMessage(sgv, trend) ?: ""
      }

      useColumnPicker -> {
        columnPicker?.pickMessage(sgv) ?: ""
      }

      else -> {
        bandTable?.pickMessage(sgv, trend, false) ?: ""
      }
    }

    // A missing user name becomes four underscores.
    msg = msg.replace("[name]", AppSettings.LoginMethod.getUserName() ?: ("____"))

    // For one language, every space followed by '?' or '!' is removed together with that mark.
    if (AppSettings.getLanguage().primaryLanguageCode == "") {
      msg = msg.replace(" ?", "").replace(" !", "")
    }

    if (msg.contains("")) {
      msg = msg.replace("", sgv.toString())
    } else if (!noPrefix) {
      // The prefix is sgv's toString, then the separator from resources, then one space, then the
      // message.
      msg = "${sgv}${sgvSeparator} $msg"
    }
    return msg
  }
}
