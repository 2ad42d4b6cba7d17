/*
 * Inflates the login screen's view binding under Robolectric with a plain Application and the app
 * theme, and checks that the binding's generated view fields exist.
 */
package com.almedor.meldarel

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import app.binding.LoginFragmentBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResourcesTest {
    @Test
    fun bindingInflatesItsLayoutWithTheAppTheme() {
        // Wrapped in AppTheme so that the layout's theme attributes resolve.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val binding = LoginFragmentBinding.inflate(LayoutInflater.from(context), null, false)
        assertNotNull(binding.emailEtLayout)
        assertNotNull(binding.regionText)
        // The id password_et maps to the camel-case field passwordEt.
        assertEquals(R.id.password_et, binding.passwordEt.id)
    }
}
