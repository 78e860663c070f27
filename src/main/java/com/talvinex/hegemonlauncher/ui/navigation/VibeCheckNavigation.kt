package com.talvinex.hegemonlauncher.ui.navigation
