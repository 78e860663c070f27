package com.talvinex.hegemonlauncher.ui.welcome

/** Has no effect on [draft]. */
fun welcomeWizardEffect10(draft: WelcomeDraft) {
}
