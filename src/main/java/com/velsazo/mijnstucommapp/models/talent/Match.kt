package com.velsazo.mijnstucommapp.models.talent

/**
 * A talent matched to a vacancy; the overview only holds the list.
 */
class Match
