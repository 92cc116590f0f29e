package com.jalnerel.smac_mini.ui.reports.report_bank.fragments

import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.context.reports.ReportBank
import com.jalnerel.smac_mini.ui.reports.report_bank.activity.BankReportActivity

/**
 * Structure of the bank report by money-flow type, in the account's currency.
 */
class BankStructureFragment(given: ReportBank? = null) : MoneyStructureFragment(R.string.bd_type_income, R.string.bd_type_outcome) {
    // The system rebuilds the fragment without arguments after a rotation or restore; it then
    // shows the report its screen holds.
    val report by lazy { given ?: (requireActivity() as BankReportActivity).viewModel.report }
    override val currency get() = report.account.currency
    override val totalIncome get() = report.totalIncome
    override val totalOutcome get() = report.totalOutcome
    override fun rows(income: Boolean) = report.list.map { Pair(if (income) it.income else it.outcome, it.flow.name) }.filter { it.first != 0f }
}
