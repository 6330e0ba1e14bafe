package com.nortatec.app.modules.companysearch.activity;

import com.nortatec.app.model.company.ContactInfos;

import java.util.Comparator;

/**
 * Orders contact entries by bsnd, largest first; entries without bsnd are placed after all
 * others.
 */
class ContactInfoComparator implements Comparator<ContactInfos> {

	final QueryCompanyDetailAcitivity activity;

	ContactInfoComparator(QueryCompanyDetailAcitivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(ContactInfos lhs, ContactInfos rhs) {
		if (rhs.getBsnd() != null && lhs.getBsnd() != null) {
			return rhs.getBsnd().compareTo(lhs.getBsnd());
		} else {
			return lhs.getBsnd() == null ? (rhs.getBsnd() == null ? 0 : 1) : -1;
		}
	}

}
