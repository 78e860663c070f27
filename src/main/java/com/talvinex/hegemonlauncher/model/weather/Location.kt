package com.talvinex.hegemonlauncher.model.weather

data class Location(
    val id: String,
    val name: String,
    val latitude: Double,
    val longitude: Double,
    val country: String,
    val countryCode: String?,
    val timezone: String?,
    val admin1: String?,  // State/Province
    val isSelected: Boolean,
    val lastUpdated: Long
) {
    /**
     * Get display name for the location.
     * Format: "City - Country" or "City - Admin1 - Country"
     */
    val displayName: String
        get() = buildString {
            append(name)
            // Null and empty admin1 both drop the middle segment, giving "Lyon - France" rather
            // than "Lyon -  - France".
            if (!admin1.isNullOrEmpty()) {
                append(" - $admin1")
            }
            append(" - $country")
        }
}
