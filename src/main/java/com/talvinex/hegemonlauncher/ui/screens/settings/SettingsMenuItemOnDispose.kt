package com.talvinex.hegemonlauncher.ui.screens.settings
