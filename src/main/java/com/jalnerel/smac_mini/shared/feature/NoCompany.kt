/*
 * Defines an exception whose fixed message reports that company data failed to load.
 */
package com.jalnerel.smac_mini.shared.feature

class NoCompany : Exception("Company wasn't loaded properly")
