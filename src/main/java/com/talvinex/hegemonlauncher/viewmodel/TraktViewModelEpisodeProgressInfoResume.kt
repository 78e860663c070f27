package com.talvinex.hegemonlauncher.viewmodel
