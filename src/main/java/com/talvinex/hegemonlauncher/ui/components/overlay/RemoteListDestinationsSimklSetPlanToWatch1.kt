package com.talvinex.hegemonlauncher.ui.components.overlay
