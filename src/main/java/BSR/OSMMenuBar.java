/*
 * Swing menu bar with Load, Aktion and Save menus whose items call into the BSRExplorer
 * controller. Each item's enabled state is read from the controller's flags once, when the bar is
 * built, so a built bar does not follow later flag changes. BSRExplorer calls mainFrame.reloadMenu
 * after each change to its flags. The menus follow the workflow: load an OSM file and streets,
 * then compute and show, then save.
 */
package BSR;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class OSMMenuBar extends JMenuBar{
	
	private static final long serialVersionUID = 1L;

	/**
	 * Builds the load, action and save menus, enabled according to the
	 * state of the controler.
	 * 
	 */
	public OSMMenuBar(final BSRExplorer controler) {
		
		JMenu menuLoad = buildLoadMenu(controler);
		menuLoad.getAccessibleContext().setAccessibleDescription("Loading Files");
		this.add(menuLoad);
		
		JMenu menuAktion = buildAktionMenu(controler);
		menuAktion.getAccessibleContext().setAccessibleDescription("Start Computation");
		this.add(menuAktion);

		JMenu menuSave = buildSaveMenu(controler);
		menuSave.getAccessibleContext().setAccessibleDescription("Saving Files");
		this.add(menuSave);		
	}

	

	/**
	 * Saving marked streets needs isReady; saving the result needs solved, which means a computed
	 * or loaded tour exists.
	 */
	private JMenu buildSaveMenu(final BSRExplorer controler) {
		JMenu menu = new JMenu("Save");

		JMenuItem menuSaveMarked = new JMenuItem("Save marked Streets as GPX");
		menuSaveMarked.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				controler.saveMarkedAsGPX();
			}
		});
		// Disabled items are still added, so the menu layout is the same in every state.
		if(!controler.isReady())
			menuSaveMarked.setEnabled(false);
		menu.add(menuSaveMarked);
		
		
		JMenuItem menusaveGPX = new JMenuItem("Save Result as GPX");
		menusaveGPX.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				controler.saveResult();
			}
		});
		if(!controler.solved())
			menusaveGPX.setEnabled(false);
		menu.add(menusaveGPX);
		
		return menu;
	}

	/**
	 * Starting the solver needs marked streets (isReady); showing the tour needs solved.
	 */
	private JMenu buildAktionMenu(final BSRExplorer controler) {
		JMenu menuAktion = new JMenu("Aktion");
		
		JMenuItem menuStartSolver = new JMenuItem("Start computation with marked Streets");
		menuStartSolver.addActionListener(new ActionListener() {
		
			public void actionPerformed(ActionEvent arg0) {
				controler.startComputation();
			}
		});
		if(!controler.isReady())
			menuStartSolver.setEnabled(false);
		menuAktion.add(menuStartSolver);

		
		JMenuItem menushowresult = new JMenuItem("Show result-tour");
		menushowresult.addActionListener(new ActionListener() {
		
			public void actionPerformed(ActionEvent arg0) {
				controler.showTour();
			}
		});
		if(!controler.solved())
			menushowresult.setEnabled(false);
		menuAktion.add(menushowresult);
		return menuAktion;
	}

	/**
	 * Loading an OSM file is always enabled; loading a streets file needs a loaded OSM graph, and
	 * loading an old result needs marked streets (isReady).
	 */
	private JMenu buildLoadMenu(final BSRExplorer controler) {
		JMenu menuLoad = new JMenu("Load");
		
		JMenuItem menuOSM = new JMenuItem("Load OSM File");
		menuOSM.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent arg0) {
				// Each load item opens its own file chooser and calls the controller only when the
				// user approves a file, so cancelling leaves the state unchanged.
				JFileChooser fc = new JFileChooser();
				if(fc.showOpenDialog(null) == JFileChooser.APPROVE_OPTION){
					File osmFile = fc.getSelectedFile();
					controler.gotOSMFile(osmFile);
				}
			}
		});
		menuLoad.add(menuOSM);
		
		JMenuItem menuLoadStreets = new JMenuItem("Load File with Streets");
		menuLoadStreets.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent arg0) {
				JFileChooser fc = new JFileChooser();
				if(fc.showOpenDialog(null) == JFileChooser.APPROVE_OPTION){
					File streetFile = fc.getSelectedFile();
					controler.gotStreetsFile(streetFile);
				}
			}
		});
		if(!controler.OSMloaded())
			menuLoadStreets.setEnabled(false);
		menuLoad.add(menuLoadStreets);
		
		JMenuItem menuLoadresult = new JMenuItem("Load old result");
		menuLoadresult.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent arg0) {
				JFileChooser fc = new JFileChooser();
				if(fc.showOpenDialog(null) == JFileChooser.APPROVE_OPTION){
					File resultFile = fc.getSelectedFile();
					controler.gotOldResult(resultFile);
				}
			}
		});
		if(!controler.isReady())
			menuLoadresult.setEnabled(false);
		menuLoad.add(menuLoadresult);
		
		return menuLoad;
	}
	
}
