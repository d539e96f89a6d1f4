/*
 * Maps each subject type to the SubjectModelConfig subclass that describes it and hands out one
 * lazily built instance per type. A static block records type-to-class pairs when the class is
 * first used. getModel then looks for a cached instance and, failing that, builds one by
 * reflection and caches it. The share-books checks at the end read the session and the app-wide
 * config rather than the registry's own state.
 */
package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;
import com.quanevan.tyty.common.app.AppInitializer;

import java.util.ArrayList;
import java.util.HashMap;

public class SubjectModelRegistry {

    /**
     * Type-to-class table filled by the static block; a later put for the same type would replace
     * the earlier class.
     */
    private static HashMap<eSubjectType, Class<?>> modelClasses = new HashMap<>();
    /**
     * Cache of built instances, searched through each instance's subjectModel field; it gains at
     * most one entry per type as long as each class passes its own type to the base constructor.
     */
    private static ArrayList<SubjectModelConfig> modelInstances = new ArrayList<>();

    static {
        // Registration stores only the class object; nothing is constructed and no properties file
        // is loaded until getModel first asks for that type.
        register(eSubjectType.art, ArtSubjectModel.class);
        register(eSubjectType.english, EnglishSubjectModel.class);
        register(eSubjectType.program, ProgramSubjectModel.class);
        register(eSubjectType.brain, BrainSubjectModel.class);
        register(eSubjectType.calligraphy, CalligraphySubjectModel.class);
        register(eSubjectType.chinese, ChineseSubjectModel.class);
        register(eSubjectType.dance, DanceSubjectModel.class);
        register(eSubjectType.french, FrenchSubjectModel.class);
        register(eSubjectType.math, MathSubjectModel.class);
        register(eSubjectType.music, MusicSubjectModel.class);
        register(eSubjectType.speech, SpeehSubjectModel.class);
        register(eSubjectType.spanish, SpanishModelConfig.class);
        register(eSubjectType.japanese, JapaneseModelConfig.class);
        register(eSubjectType.usa_chinese, Usa_ChineseConfig.class);
        register(eSubjectType.chess, ChessModelConfig.class);

        register(eSubjectType.teacher, TeacherSubjectModel.class);
        register(eSubjectType.robot, RobotSubjectModel.class);
        register(eSubjectType.career_education, CareerEducationSubjectModel.class);
        register(eSubjectType.physics, PhysicSubjectModel.class);
        register(eSubjectType.biology, BiologySubjectModel.class);
        register(eSubjectType.chemistry, ChemistrySubjectModel.class);
        register(eSubjectType.german, GermanSubjectModel.class);
        register(eSubjectType.korean, KoreanSubjectModel.class);
        register(eSubjectType.kongfu, KongfuSubjectModel.class);
        register(eSubjectType.taekwondo, TaekwondoSubjectModel.class);
        register(eSubjectType.science, ScienceSubjectModel.class);
        register(eSubjectType.preschool, PreschoolSubjectModel.class);
        register(eSubjectType.stamina, StaminaSubjectModel.class);
        register(eSubjectType.infant, InfantSubjectModel.class);
        register(eSubjectType.psychology, PsychologySubjectModel.class);
        register(eSubjectType.scientific, ScientificSubjectModel.class);
        register(eSubjectType.sinology, SinologySubjectModel.class);
        register(eSubjectType.eloquence, EloquenceSubjectModel.class);
        register(eSubjectType.history, HistorySubjectModel.class);
        register(eSubjectType.moral_education, MoralEducationSubjectModel.class);
        register(eSubjectType.pianoforte, PianoforteSubjectModel.class);

        register(eSubjectType.ezcount, EzcountSubjectModel.class);
        register(eSubjectType.geography,GeographySubjectModel.class);
        register(eSubjectType.russian, RussianSubjectModel.class);
        register(eSubjectType.skill,SkillSubjectModel.class);
        register(eSubjectType.arabic, ArabicSubjectModel.class);
        register(eSubjectType.italian,ItalianSubjectModel.class);
        register(eSubjectType.burmese, BurmeseSubjectModel.class);
        register(eSubjectType.greek_language, GreekSubjectModel.class);
        register(eSubjectType.hebrew, HebrewSubjectModel.class);
        register(eSubjectType.thai_language, ThaiSubjectModel.class);
        register(eSubjectType.preside, PresideSubjectModel.class);
        register(eSubjectType.basketball, BasketballSubjectModel.class);
        register(eSubjectType.guzheng, GuZhengSubjectModel.class);
        register(eSubjectType.guitar, GuitarSubjectModel.class);
        register(eSubjectType.drumset, DrumsetSubjectModel.class);
        register(eSubjectType.lego, LegoSubjectModel.class);
        register(eSubjectType.model, ModelSubjectModel.class);
        register(eSubjectType.balance_car, BalanceCarSubjectModel.class);
        register(eSubjectType.actor, ActorSubjectModel.class);
        register(eSubjectType.special_education, SpecialEducationSubjectModel.class);
        register(eSubjectType.family_education, FamilyEducationSubjectModel.class);
        register(eSubjectType.fencing, FenCingSubjectModel.class);
        register(eSubjectType.bprotocol, BprotocolSubjectModel.class);
        register(eSubjectType.wdirector, WdirectorSubjectModel.class);
        register(eSubjectType.badminton, BadmintonSubjectModel.class);
        register(eSubjectType.football, FootballSubjectModel.class);
        register(eSubjectType.examination, ExaminationSubjectModel.class);
        register(eSubjectType.caafl, CaaflSubjectModel.class);
        register(eSubjectType.tennis, TennisSubjectModel.class);
        register(eSubjectType.photography, PhotographySubjectModel.class);
        register(eSubjectType.attainment, AttainmentSubjectModel.class);
        register(eSubjectType.watermelon, WaterMelonSubjectModel.class);

    }

    /**
     * The bound limits registered classes to SubjectModelConfig subclasses, which is what lets
     * getModel cast the new instance without checking.
     */
    private static <T extends SubjectModelConfig> void register(eSubjectType type, Class<T> clazz) {
        modelClasses.put(type, clazz);
    }

    /**
     * Returns the single cached config for a type, building it on first request.
     */
    public static SubjectModelConfig getModel(eSubjectType subjectType) {
    	
    	// A null type falls back to english, so getModel(null) returns the same instance as
    	// getModel(eSubjectType.english).
    	if(subjectType == null)
    		subjectType = eSubjectType.english;
    	
        SubjectModelConfig instance = findInstance(subjectType);

        // A type missing from the table skips construction and returns null.
        if (instance == null && modelClasses.containsKey(subjectType)) {
            Class<?> cls = modelClasses.get(subjectType);
            try {
                // Class.newInstance calls the no-argument constructor, which each shown subclass
                // uses to pass its own type to super; that type must match the key, or
                // findInstance would miss it and a fresh instance would be built on every call.
                instance = (SubjectModelConfig) cls.newInstance();
                modelInstances.add(instance);
            } catch (InstantiationException e) {
                // Failures are only printed; nothing is cached and null is returned, so the next
                // call tries construction again.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return instance;
    }

    private static SubjectModelConfig findInstance(eSubjectType subjectType) {
        // Linear scan comparing types with ==; the list stays small, one entry per requested type.
        for (SubjectModelConfig instance : modelInstances) {
            if (instance.subjectModel == subjectType) {
                return instance;
            }
        }

        return null;
    }


	public static boolean isShareBooksAvailable() {
		boolean hasShareBooks = AppInitializer.subjectModelConfig.hasShareBooks();
		// Teacher mode or a private campus enables sharing regardless of campus config; otherwise
		// the campus hasShareBooks flag decides. hasShareBooks() runs first in every case, so
		// userSession.campusInfo must be non-null.
		return (AppInitializer.userSession.isTeacherMode()||AppInitializer.userSession.isPrivateCampus()) || hasShareBooks;
	}

	public static boolean isEnabled() {
		// Same result as isShareBooksAvailable.
		return isShareBooksAvailable();
	}
}
