package com.almedor.meldarel.ui.login

import androidx.lifecycle.ViewModel

/** The welcome screen keeps no state of its own. */
class StartViewModel : ViewModel()
