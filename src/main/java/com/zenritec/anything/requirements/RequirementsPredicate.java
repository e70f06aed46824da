/*
 * Decides whether a Content item may be shown by checking its lowercased content type against a
 * map of required feature names per type. Each required name must be in the supported set given to
 * the constructor. When add has registered a predicate for that name, the predicate must also
 * accept the item; types with no entry pass.
 */
package com.zenritec.anything.requirements;

import com.zenritec.anything.data.Content;
import com.jalsator.utils.function.Predicate;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class RequirementsPredicate implements Predicate<Content> {

	/**
	 * Predicates keyed by requirement name; a name with no registered predicate counts as passing
	 * that part of the check.
	 */
	protected HashMap<String, Predicate<Content>> m_requirementPredicates;
	protected HashMap<String, HashSet<String>> m_activityRequirements;
	protected HashSet<String> m_requirementsSupported;

	public RequirementsPredicate(String[] p_requirementsSupported, HashMap<String, HashSet<String>> p_activityRequirements) {
		m_activityRequirements = p_activityRequirements;
		m_requirementPredicates = new HashMap<String, Predicate<Content>>();
		m_requirementsSupported = new HashSet<String>(Arrays.asList(p_requirementsSupported));
	}

	public RequirementsPredicate add(String p_requirement, Predicate<Content> p_predicate) {
		m_requirementPredicates.put(p_requirement, p_predicate);
		return this;
	}

	public RequirementsPredicate remove(String p_requirement) {
		m_requirementPredicates.remove(p_requirement);
		return this;
	}

	@Override
	public boolean test(Content p_value) {

		String type = p_value.contentType.toLowerCase();

		// Map keys only match when they are lowercase, since the lookup uses the lowercased type;
		// a type mapped to an empty set also returns true.
		if (m_activityRequirements.containsKey(type)) {

			HashSet<String> requirements = m_activityRequirements.get(type);

			for (String requirement : requirements) {
				boolean runPredicate = false;
				boolean predicateResult = false;
				runPredicate = m_requirementsSupported.contains(requirement);
				// The predicate runs even when the requirement is unsupported, though the item
				// then fails either way.
				predicateResult = (m_requirementPredicates.containsKey(requirement)) ? m_requirementPredicates.get(requirement).test(p_value) : true;
				if (runPredicate && predicateResult) continue;
				return false;
			}
		}

		return true;
	}


}
