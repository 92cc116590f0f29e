package com.jalnerel.smac_mini.ui.reports.report_cash.fragments

import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.context.reports.ReportCash
import com.jalnerel.smac_mini.ui.reports.report_bank.fragments.MoneyStructureFragment
import com.jalnerel.smac_mini.ui.reports.report_cash.activity.CashReportActivity

/**
 * Structure of the cash report by money-flow type, in the cash register's currency. It shares the
 * bank structure layout, as CashListFragment shares the bank list layout.
 */
class CashStructureFragment(given: ReportCash? = null) : MoneyStructureFragment(R.string.cd_type_income, R.string.cd_type_outcome) {
    // The system rebuilds the fragment without arguments after a rotation or restore; it then
    // shows the report its screen holds.
    val report by lazy { given ?: (requireActivity() as CashReportActivity).viewModel.report }
    override val currency get() = report.cash.currency
    override val totalIncome get() = report.totalIncome
    override val totalOutcome get() = report.totalOutcome
    override fun rows(income: Boolean) = report.list.map { Pair(if (income) it.income else it.outcome, it.flow.name) }.filter { it.first != 0f }
}
