/*
 * Sets up the process on start by initializing device info, preferences, analytics, the repository
 * and notification channels. It then settles the UI language, starts AppsFlyer and configures
 * Messages with that language. The language comes from the stored preference, or on first run from
 * the system locale, and LocaleManager applies it before it is returned.
 */
package com.almedor.meldarel

import android.app.Application
import com.appsflyer.AppsFlyerLib
import com.almedor.meldarel.model.Language
import com.almedor.meldarel.repository.BaseRepository
import com.almedor.meldarel.utils.BobNotificationService
import app.bob.Analytics
import app.bob.DeviceInfo
import app.bob.Messages
import app.bob.PreferenceStore
import locale.LocaleManager
import java.util.Locale

class MeldaRelApplication : Application() {

    /**
     * Returns the stored language when there is one. Otherwise it saves the system language if
     * Language.all() contains it, or English if not, so later calls take the stored branch. For
     * example, an unlisted system code "xx" saves and applies English.
     */
    fun resolveLanguage(): Language {
        val language: String? = PreferenceStore.readString("language", null)
        return if (language == null) {
            var systemLanguage = Locale.getDefault().language
            // Fall back to English when the system language is not supported
            if (Language.all().contains(systemLanguage)){
                PreferenceStore.writeString("language", systemLanguage)
            } else {
                systemLanguage = Language.ENGLISH.primaryLanguageCode
                PreferenceStore.writeString("language", systemLanguage)
            }
            LocaleManager.applyLanguage(this, systemLanguage)
            Language.asLanguage(systemLanguage)
        } else {
            LocaleManager.applyLanguage(this, language)
            Language.asLanguage(language)
        }
    }

    override fun onCreate() {
        super.onCreate()
        DeviceInfo.init(applicationContext)
        PreferenceStore.initialize(applicationContext)
        Analytics.setup(applicationContext)
        BaseRepository.init(applicationContext)
        BobNotificationService.createChannels(applicationContext)
        // PreferenceStore is initialized above before this call, because resolveLanguage reads and
        // writes it.
        val language = resolveLanguage()

        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", null, this);
        AppsFlyerLib.getInstance().start(this)
        Messages.configure(applicationContext, language)
    }




}
