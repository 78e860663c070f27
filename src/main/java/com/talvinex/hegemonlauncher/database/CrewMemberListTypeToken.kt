/*
 * Gives Gson the full generic type List<CrewMember> at runtime for parsing crew JSON.
 */
package com.talvinex.hegemonlauncher.database

import com.google.gson.reflect.TypeToken
import com.talvinex.hegemonlauncher.model.CrewMember

private class CrewMemberListTypeToken : TypeToken<List<CrewMember>>()
