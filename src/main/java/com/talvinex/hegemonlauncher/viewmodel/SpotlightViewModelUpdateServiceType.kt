package com.talvinex.hegemonlauncher.viewmodel

import Sb.g_2

import com.talvinex.hegemonlauncher.slm.DispatchLambda

suspend fun g_2.updateServiceType(type: SpotlightViewModel.ServiceType) {
    // Forward the selected service type
    c(DispatchLambda(17, type))
}
