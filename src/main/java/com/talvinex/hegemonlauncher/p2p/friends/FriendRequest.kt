package com.talvinex.hegemonlauncher.p2p.friends

/** O cerere de prietenie de acceptat: cartea invitatului + SAS asupra căreia trebuie de acord. */
class FriendRequest(val card: FriendCard, val sas: String)
